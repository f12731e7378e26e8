/*
 * Describes one background task, with its ids, origin, title, status, capability flags and
 * timestamps, and converts it to and from a BamValue object under snake_case keys. Plain fields go
 * through readString or readBoolean. Source type and status are handed raw to their own types'
 * fromJson. toJson and fromJson list the same twelve keys, so adding a field means editing both.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 后台任务任务。
 */
data class BackgroundTaskTask(
    val taskId: String? = null,
    val sessionId: String? = null,
    val clawId: String? = null,
    val sourceType: BackgroundTaskTaskSourceType? = null,
    val title: String? = null,
    val description: String? = null,
    val status: BackgroundTaskTaskStatus? = null,
    val stopSupported: Boolean? = null,
    val hasOutput: Boolean? = null,
    val createdAtMs: String? = null,
    val finishedAtMs: String? = null,
    val isLegacyTask: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "session_id" to bamValueOrNull(sessionId),
        "claw_id" to bamValueOrNull(clawId),
        "source_type" to bamValueOrNull(sourceType),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "status" to bamValueOrNull(status),
        "stop_supported" to bamValueOrNull(stopSupported),
        "has_output" to bamValueOrNull(hasOutput),
        "created_at_ms" to bamValueOrNull(createdAtMs),
        "finished_at_ms" to bamValueOrNull(finishedAtMs),
        "is_legacy_task" to bamValueOrNull(isLegacyTask)
    )

    companion object {
        // A null object gives null; any present object yields a task, with each property taken
        // from its own key.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTask? {
            if (json == null) {
                return null
            }
            return BackgroundTaskTask(
                taskId = readString(json.fields["task_id"]),
                sessionId = readString(json.fields["session_id"]),
                clawId = readString(json.fields["claw_id"]),
                sourceType = BackgroundTaskTaskSourceType.fromJson(json.fields["source_type"]),
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
                status = BackgroundTaskTaskStatus.fromJson(json.fields["status"]),
                stopSupported = readBoolean(json.fields["stop_supported"]),
                hasOutput = readBoolean(json.fields["has_output"]),
                createdAtMs = readString(json.fields["created_at_ms"]),
                finishedAtMs = readString(json.fields["finished_at_ms"]),
                isLegacyTask = readBoolean(json.fields["is_legacy_task"])
            )
        }
    }

}
