/*
 * Holds a list of ModelParameter objects and an org_id, and writes and reads them under the keys
 * parameters and org_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelConvertCustomModelParameterRequest(
    val parameters: List<ModelParameter>? = null,
    val orgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "parameters" to bamValueOrNull<List<ModelParameter>>(parameters),
        "org_id" to bamValueOrNull<String>(orgId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelConvertCustomModelParameterRequest? {
            if (json == null) {
                return null
            }
            return ModelConvertCustomModelParameterRequest(
                parameters = json.fields["parameters"].readList { it.readObject { json -> ModelParameter.fromJson(json) } },
                orgId = json.fields["org_id"].readString(),
            )
        }
    }
}
