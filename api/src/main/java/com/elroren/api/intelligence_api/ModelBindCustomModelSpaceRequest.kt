/*
 * Converts a request that binds a model to a list of spaces within an org to and from a BamValue
 * object. toJson and fromJson use the same four keys: model_id, space_id_list, status and org_id.
 * A key renamed in one method must also be renamed in the other, or the object will not
 * round-trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ModelBindCustomModelSpaceRequest(
    val modelId: String? = null,
    val spaceIdList: List<String>? = null,
    val status: Double? = null,
    val orgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull<String>(modelId),
        "space_id_list" to bamValueOrNull<List<String>>(spaceIdList),
        "status" to bamValueOrNull<Double>(status),
        "org_id" to bamValueOrNull<String>(orgId),
    )

    companion object {
        // A null object returns null. Otherwise each field is read by its key, and space_id_list
        // is read element by element with readString.
        fun fromJson(json: BamValue.ObjectValue?): ModelBindCustomModelSpaceRequest? {
            if (json == null) {
                return null
            }
            return ModelBindCustomModelSpaceRequest(
                modelId = json.fields["model_id"].readString(),
                spaceIdList = json.fields["space_id_list"].readList { it.readString() },
                status = json.fields["status"].readDouble(),
                orgId = json.fields["org_id"].readString(),
            )
        }
    }
}
