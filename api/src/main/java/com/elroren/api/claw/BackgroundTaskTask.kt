/*
 * Holds one background task's fields in a data class where every property is nullable and defaults
 * to null, and converts it to and from a BamValue object. fromJson reads each snake_case key into
 * the matching camelCase property, and toJson writes the same keys back. The two key lists stay in
 * step only if both are edited together.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** Representation of a background task. */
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
) : BamJsonSerializable {
    companion object {
        /** Parse from JSON value. */
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskTask? {
            // A null object gives a null task rather than an empty one, so callers must handle a
            // null result.
            if (json == null) return null
            // The ids, title, description and both timestamps are read as strings, not numbers,
            // while sourceType and status are handed to their own fromJson parsers.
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
            )
        }
    }

    /**
     * Writes all eleven keys on every call; renaming a key here without changing fromJson would
     * stop a parsed task from matching the one written.
     */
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
    )
}
