/*
 * Wraps the single task_id of an estimated training cost task, converting it to and from a
 * BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelStartEstimatedTrainingCostData(
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(this.taskId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelStartEstimatedTrainingCostData? {
            // A null object gives null; otherwise a data object is built even when readString
            // yields null for task_id.
            if (json == null) return null
            return ModelStartEstimatedTrainingCostData(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
