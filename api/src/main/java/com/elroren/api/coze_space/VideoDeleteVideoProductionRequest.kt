/*
 * Holds one production id for a delete request and maps it to and from a BamValue object under
 * production_id, the key shared by toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoDeleteVideoProductionRequest(
    val productionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "production_id" to bamValueOrNull(productionId),
    )

    companion object {
        // A null object gives null; otherwise productionId is readString of the production_id
        // value.
        fun fromJson(json: BamValue.ObjectValue?): VideoDeleteVideoProductionRequest? =
            json?.let {
                VideoDeleteVideoProductionRequest(
                    productionId = readString(it.fields["production_id"]),
                )
            }
    }
}
