/*
 * Carries the id of a created fine-tune task and converts it to and from a BamValue object under
 * the single key task_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelCreateFinetuneTaskData(
    /** 微调任务的id */
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateFinetuneTaskData? {
            // Returns null only for a null input, so an absent data object maps to a null result
            // instead of an object with an empty id.
            if (json == null) {
                return null
            }
            return ModelCreateFinetuneTaskData(
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
