/*
 * Converts one agent task record to and from the BamValue JSON tree: toJson writes each property
 * under a snake_case key, and the companion fromJson reads the same keys back. Ids and times are
 * held as String in Kotlin but are written through bamInt64NumberOrNull and read through
 * readInt64. The status and file list are handed to AgentTaskStatus and AgentFileInfo. The two
 * methods share only the key names, so a key renamed in one must be renamed in the other to keep a
 * round trip intact.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an item can be built with any subset of
 * fields, and data-class equality and copy cover all of them.
 */
data class AgentTaskItem(
    val id: String? = null,
    val spaceTaskId: String? = null,
    val title: String? = null,
    val scheduleTime: String? = null,
    val description: String? = null,
    val acceptanceCriteria: String? = null,
    val status: AgentTaskStatus? = null,
    val timeCritical: Boolean? = null,
    val env: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val cronExpression: String? = null,
    val recurrenceEndDate: String? = null,
    val isRecurring: Boolean? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val timezone: String? = null,
    val location: String? = null,
    val executedAt: String? = null,
    val productFiles: List<AgentFileInfo>? = null,
    val deletedAt: String? = null,
    val messageIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * Keys are emitted in a fixed order, and each value passes through an OrNull helper. id,
     * schedule_time, the start, end and recurrence times and every *_at field go as Strings to
     * bamInt64NumberOrNull, matching readInt64 in fromJson. space_task_id goes through
     * bamValueOrNull, matching readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "space_task_id" to bamValueOrNull(spaceTaskId),
        "title" to bamValueOrNull(title),
        "schedule_time" to bamInt64NumberOrNull(scheduleTime),
        "description" to bamValueOrNull(description),
        "acceptance_criteria" to bamValueOrNull(acceptanceCriteria),
        "status" to bamValueOrNull(status),
        "time_critical" to bamValueOrNull(timeCritical),
        "env" to bamValueOrNull(env),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "cron_expression" to bamValueOrNull(cronExpression),
        "recurrence_end_date" to bamInt64NumberOrNull(recurrenceEndDate),
        "is_recurring" to bamValueOrNull(isRecurring),
        "start_time" to bamInt64NumberOrNull(startTime),
        "end_time" to bamInt64NumberOrNull(endTime),
        "timezone" to bamValueOrNull(timezone),
        "location" to bamValueOrNull(location),
        "executed_at" to bamInt64NumberOrNull(executedAt),
        "product_files" to bamValueOrNull(productFiles),
        "deleted_at" to bamInt64NumberOrNull(deletedAt),
        "message_ids" to bamValueOrNull(messageIds),
    )

    companion object {
        // A null json gives a null item, not an empty one. Each key is read on its own by its
        // typed reader, so one unreadable field does not stop the rest from being read.
        fun fromJson(json: BamValue.ObjectValue?): AgentTaskItem? = json?.let {
            // Inside the readObject lambda for product_files, it is that list entry's object, not
            // the outer json.
            AgentTaskItem(
                id = readInt64(it.fields["id"]),
                spaceTaskId = readString(it.fields["space_task_id"]),
                title = readString(it.fields["title"]),
                scheduleTime = readInt64(it.fields["schedule_time"]),
                description = readString(it.fields["description"]),
                acceptanceCriteria = readString(it.fields["acceptance_criteria"]),
                status = AgentTaskStatus.fromJson(it.fields["status"]),
                timeCritical = readBoolean(it.fields["time_critical"]),
                env = readString(it.fields["env"]),
                createdAt = readInt64(it.fields["created_at"]),
                updatedAt = readInt64(it.fields["updated_at"]),
                cronExpression = readString(it.fields["cron_expression"]),
                recurrenceEndDate = readInt64(it.fields["recurrence_end_date"]),
                isRecurring = readBoolean(it.fields["is_recurring"]),
                startTime = readInt64(it.fields["start_time"]),
                endTime = readInt64(it.fields["end_time"]),
                timezone = readString(it.fields["timezone"]),
                location = readString(it.fields["location"]),
                executedAt = readInt64(it.fields["executed_at"]),
                productFiles = readList(it.fields["product_files"]) { item -> readObject(item) { AgentFileInfo.fromJson(it) } },
                deletedAt = readInt64(it.fields["deleted_at"]),
                messageIds = readList(it.fields["message_ids"]) { item -> readString(item) },
            )
        }
    }
}
