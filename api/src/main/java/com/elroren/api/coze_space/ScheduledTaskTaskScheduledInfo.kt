/*
 * Pairs a source scheduled task with a scheduled record, nesting each as a child object under
 * source_scheduled_task and scheduled_record. When reading, fromJson hands each child to that
 * type's own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ScheduledTaskTaskScheduledInfo(
    val sourceScheduledTask: ScheduledTaskScheduledTask? = null,
    val scheduledRecord: ScheduledTaskScheduledRecord? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "source_scheduled_task" to bamValueOrNull(sourceScheduledTask),
        "scheduled_record" to bamValueOrNull(scheduledRecord),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ScheduledTaskTaskScheduledInfo? {
            if (json == null) return null
            return ScheduledTaskTaskScheduledInfo(
                sourceScheduledTask = readObject(json.fields["source_scheduled_task"]) {
                    ScheduledTaskScheduledTask.fromJson(it)
                },
                scheduledRecord = readObject(json.fields["scheduled_record"]) {
                    ScheduledTaskScheduledRecord.fromJson(it)
                },
            )
        }
    }
}
