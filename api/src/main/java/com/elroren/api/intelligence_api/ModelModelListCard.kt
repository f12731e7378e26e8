/*
 * Converts a model list card to and from a BAM JSON object. The card is a smaller record holding
 * basic info, permission info, speed and a fine-tuning flag. It uses the same keys as
 * ModelModelInfo for the fields they share, so both decode those nested records through the same
 * fromJson calls.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ModelModelListCard(
    val modelBasicInfo: ModelModelBasicInfo? = null,
    val modelPermissionInfo: ModelModelPermissionInfo? = null,
    val modelSpeed: String? = null,
    val isFinetuning: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_basic_info" to bamValueOrNull(modelBasicInfo),
            "model_permission_info" to bamValueOrNull(modelPermissionInfo),
            "model_speed" to bamInt64NumberOrNull(modelSpeed),
            "is_finetuning" to bamValueOrNull(isFinetuning),
        )

    companion object {
        // A null object gives a null card.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelListCard? {
            val data = json ?: return null
            return ModelModelListCard(
                modelBasicInfo = readObject(data.fields["model_basic_info"]) { ModelModelBasicInfo.fromJson(it) },
                modelPermissionInfo = readObject(data.fields["model_permission_info"]) { ModelModelPermissionInfo.fromJson(it) },
                modelSpeed = readInt64(data.fields["model_speed"]),
                isFinetuning = readBoolean(data.fields["is_finetuning"]),
            )
        }
    }
}
