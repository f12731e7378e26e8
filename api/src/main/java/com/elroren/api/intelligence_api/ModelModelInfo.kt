/*
 * Converts a model's full info record to and from a BAM JSON object. toJson writes each property
 * under its snake_case key, and the companion fromJson reads the same keys back, handing the four
 * nested records to their own fromJson through readObject. The finetune_params entry stays a raw
 * map of BamValue rather than a typed record. The key strings must match in both methods for a
 * round trip to hold.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readObject

data class ModelModelInfo(
    val modelBasicInfo: ModelModelBasicInfo? = null,
    val modelRateLimit: ModelModelRateLimit? = null,
    val modelSpeed: String? = null,
    val modelPermissionInfo: ModelModelPermissionInfo? = null,
    val finetuneParams: Map<String, BamValue>? = null,
    val modelConcurrentInfo: ModelModelConcurrentInfo? = null,
    val oneClickReplaceable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_basic_info" to bamValueOrNull(modelBasicInfo),
            "model_rate_limit" to bamValueOrNull(modelRateLimit),
            "model_speed" to bamInt64NumberOrNull(modelSpeed),
            "model_permission_info" to bamValueOrNull(modelPermissionInfo),
            "finetune_params" to bamValueOrNull(finetuneParams),
            "model_concurrent_info" to bamValueOrNull(modelConcurrentInfo),
            "one_click_replaceable" to bamValueOrNull(oneClickReplaceable),
        )

    companion object {
        // Returns null only when the object itself is null; a key missing from fields gives a null
        // map lookup, which is handed to that field's reader.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelInfo? {
            val data = json ?: return null
            return ModelModelInfo(
                modelBasicInfo = readObject(data.fields["model_basic_info"]) { ModelModelBasicInfo.fromJson(it) },
                modelRateLimit = readObject(data.fields["model_rate_limit"]) { ModelModelRateLimit.fromJson(it) },
                modelSpeed = readInt64(data.fields["model_speed"]),
                modelPermissionInfo = readObject(data.fields["model_permission_info"]) { ModelModelPermissionInfo.fromJson(it) },
                finetuneParams = readJsonObject(data.fields["finetune_params"]),
                modelConcurrentInfo = readObject(data.fields["model_concurrent_info"]) { ModelModelConcurrentInfo.fromJson(it) },
                oneClickReplaceable = readBoolean(data.fields["one_click_replaceable"]),
            )
        }
    }
}
