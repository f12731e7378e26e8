/*
 * Carries the inputs for an estimated training cost query and maps them to and from a BAM object
 * under snake_case keys. The inputs are task, space and base model IDs plus an epoch count. The
 * three IDs are plain strings, while epochs is a String handled as an int64.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * request
 */
data class ModelGetEstimatedTrainingCostRequest(
    /**
     * 训练任务ID
     */
    val taskId: String? = null,

    /**
     * 空间ID
     */
    val spaceId: String? = null,

    /**
     * 基础模型ID
     */
    val baseModelId: String? = null,

    /**
     * 训练轮数
     */
    val epochs: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTrainingCostRequest? {
            if (json == null) {
                return null
            }
            // epochs uses readInt64 while the three IDs use readString. toJson pairs these with
            // bamInt64NumberOrNull and bamValueOrNull in the same way.
            return ModelGetEstimatedTrainingCostRequest(
                taskId = readString(json.fields["task_id"]),
                spaceId = readString(json.fields["space_id"]),
                baseModelId = readString(json.fields["base_model_id"]),
                epochs = readInt64(json.fields["epochs"])
            )
        }
    }

    /**
     * Keys must match those fromJson reads: task_id, space_id, base_model_id and epochs.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to taskId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "base_model_id" to baseModelId.bamValueOrNull(),
            "epochs" to epochs.bamInt64NumberOrNull()
        )
    }
}
