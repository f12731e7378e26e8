/*
 * Maps the delete-task request, which carries only the id of the scheduled task, to and from a
 * BamValue object under the key scheduled_task_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ScheduledTaskDeleteCozeScheduledTaskRequest(
    val scheduledTaskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scheduled_task_id" to bamValueOrNull(scheduledTaskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskDeleteCozeScheduledTaskRequest? {
            // A null object gives a null request, not a request with a null id.
            if (json == null) return null
            return ScheduledTaskDeleteCozeScheduledTaskRequest(
                readString(json.fields["scheduled_task_id"])
            )
        }
    }
}
