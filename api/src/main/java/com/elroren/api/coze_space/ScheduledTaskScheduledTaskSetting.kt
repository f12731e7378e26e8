/*
 * Holds a scheduled task's trigger and the id of a related scheduled task. toJson writes them
 * under the keys trigger and related_scheduled_task_id, and fromJson reads them back from the same
 * keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ScheduledTaskScheduledTaskSetting(
    val trigger: String? = null,
    val relatedScheduledTaskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "trigger" to bamValueOrNull(trigger),
        "related_scheduled_task_id" to bamValueOrNull(relatedScheduledTaskId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskScheduledTaskSetting? {
            // A null object gives null, so callers can tell an absent setting from one whose two
            // fields are null.
            if (json == null) return null
            return ScheduledTaskScheduledTaskSetting(
                trigger = readString(json.fields["trigger"]),
                relatedScheduledTaskId = readString(json.fields["related_scheduled_task_id"]),
            )
        }
    }
}
