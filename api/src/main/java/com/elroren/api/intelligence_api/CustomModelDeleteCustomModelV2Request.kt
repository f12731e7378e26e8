/*
 * Carries the id of a custom model to delete, mapping the single model_id key to and from a BAM
 * JSON object; fromJson gives null for a null object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CustomModelDeleteCustomModelV2Request(
    val modelId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomModelDeleteCustomModelV2Request? {
            if (json == null) {
                return null
            }
            return CustomModelDeleteCustomModelV2Request(
                modelId = json.fields["model_id"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        // The key spelled here must match the one read in fromJson.
        return bamObject(
            "model_id" to modelId.bamValueOrNull(),
        )
    }
}
