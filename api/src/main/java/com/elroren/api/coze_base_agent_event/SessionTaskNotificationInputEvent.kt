/*
 * Converts a session task notification between Kotlin fields and a BamValue object with snake_case
 * keys, in both directions. toJson writes each field under its key. The companion fromJson reads
 * the same keys back and hands the nested video payload to
 * SessionGenerateVideoNotification.fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so a notification can be built or parsed with any subset of its
 * keys.
 */
public data class SessionTaskNotificationInputEvent(
    val taskId: String? = null,
    val taskKind: String? = null,
    val description: String? = null,
    val status: String? = null,
    val result: String? = null,
    val error: String? = null,
    val elapsedMs: String? = null,
    val outputFile: String? = null,
    val outputFileError: String? = null,
    val generateVideoPayload: SessionGenerateVideoNotification? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The key names here must match those fromJson reads, or a round trip drops the field.
        // elapsedMs is a String but is written through the int64 number helper, not as a plain
        // string value.
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "task_kind" to bamValueOrNull(taskKind),
            "description" to bamValueOrNull(description),
            "status" to bamValueOrNull(status),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error),
            "elapsed_ms" to bamInt64NumberOrNull(elapsedMs),
            "output_file" to bamValueOrNull(outputFile),
            "output_file_error" to bamValueOrNull(outputFileError),
            "generate_video_payload" to bamValueOrNull(generateVideoPayload)
        )
    }

    public companion object {
        /**
         * A null object gives a null event rather than one with all fields empty.
         */
        public fun fromJson(json: BamValue.ObjectValue?): SessionTaskNotificationInputEvent? {
            return json?.let {
                // elapsedMs is read with readInt64 yet stored as String, matching how toJson
                // writes it.
                SessionTaskNotificationInputEvent(
                    taskId = readString(it.fields["task_id"]),
                    taskKind = readString(it.fields["task_kind"]),
                    description = readString(it.fields["description"]),
                    status = readString(it.fields["status"]),
                    result = readString(it.fields["result"]),
                    error = readString(it.fields["error"]),
                    elapsedMs = readInt64(it.fields["elapsed_ms"]),
                    outputFile = readString(it.fields["output_file"]),
                    outputFileError = readString(it.fields["output_file_error"]),
                    generateVideoPayload = readObject(it.fields["generate_video_payload"]) { child ->
                        SessionGenerateVideoNotification.fromJson(child)
                    }
                )
            }
        }
    }
}
