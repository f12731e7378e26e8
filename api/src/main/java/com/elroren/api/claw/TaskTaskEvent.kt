/*
 * Models one task event (an id, a type, the task it concerns and a processing time) with up to
 * five optional payload objects, and converts it to and from a BamValue object. toJson writes each
 * property under a snake_case key and passes each nested payload to bamValueOrNull. fromJson reads
 * the same nine keys and hands each nested object to the matching payload type's fromJson.
 * Renaming a key on only one side means that side no longer finds the value the other wrote.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an event can be built with only the fields it actually
 * carries.
 */
public data class TaskTaskEvent(
    /** Event id. */
    val id: String? = null,
    /** Event type. */
    val type: String? = null,
    /** Related task id. */
    val taskId: String? = null,
    /** Event processing timestamp in milliseconds. */
    val processedAtMs: String? = null,
    /** Task start payload. */
    val start: TaskTaskStartEvent? = null,
    /** Session event payload. */
    val sessionEvent: TaskTaskSessionEvent? = null,
    /** Task progress payload. */
    val progress: TaskTaskProgressEvent? = null,
    /** Task status payload. */
    val status: TaskTaskStatusEvent? = null,
    /** Task end payload. */
    val end: TaskTaskEndEvent? = null,
) : BamJsonSerializable {
    /**
     * processed_at_ms goes through bamInt64NumberOrNull instead of bamValueOrNull even though the
     * property is a String, so this field's JSON form differs from its Kotlin type.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "task_id" to taskId.bamValueOrNull(),
            "processed_at_ms" to processedAtMs.bamInt64NumberOrNull(),
            "start" to start.bamValueOrNull(),
            "session_event" to sessionEvent.bamValueOrNull(),
            "progress" to progress.bamValueOrNull(),
            "status" to status.bamValueOrNull(),
            "end" to end.bamValueOrNull(),
        )

    public companion object {
        // A null json gives null; otherwise processed_at_ms is read with readInt64 into the String
        // property, and each payload object goes through its own fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): TaskTaskEvent? =
            json?.let {
                TaskTaskEvent(
                    id = readString(it.fields["id"]),
                    type = readString(it.fields["type"]),
                    taskId = readString(it.fields["task_id"]),
                    processedAtMs = readInt64(it.fields["processed_at_ms"]),
                    start = readObject(it.fields["start"]) { value -> TaskTaskStartEvent.fromJson(value) },
                    sessionEvent = readObject(it.fields["session_event"]) { value -> TaskTaskSessionEvent.fromJson(value) },
                    progress = readObject(it.fields["progress"]) { value -> TaskTaskProgressEvent.fromJson(value) },
                    status = readObject(it.fields["status"]) { value -> TaskTaskStatusEvent.fromJson(value) },
                    end = readObject(it.fields["end"]) { value -> TaskTaskEndEvent.fromJson(value) },
                )
            }
    }
}
