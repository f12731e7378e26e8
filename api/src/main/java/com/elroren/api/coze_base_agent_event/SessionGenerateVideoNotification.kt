/*
 * Carries a video-generation notification between this data class and a BamValue object. The
 * notification holds status, counts, shots, consume info, and task and script details. toJson
 * writes each field under a snake_case key, and fromJson reads the same keys back. Nested shots go
 * to SessionGenerateVideoShot.fromJson and consume_info goes to ToolsConsumeInfo.fromJson. Any
 * field may be null.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionGenerateVideoNotification(
    val status: String? = null,
    val total: String? = null,
    val succeeded: String? = null,
    val failed: String? = null,
    val shots: List<SessionGenerateVideoShot>? = null,
    val userText: String? = null,
    val consumeInfo: ToolsConsumeInfo? = null,
    val backgroundTaskId: String? = null,
    val generateType: String? = null,
    val scriptPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "status" to bamValueOrNull(status),
            "total" to bamInt64NumberOrNull(total),
            "succeeded" to bamInt64NumberOrNull(succeeded),
            "failed" to bamInt64NumberOrNull(failed),
            "shots" to bamValueOrNull(shots),
            "user_text" to bamValueOrNull(userText),
            "consume_info" to bamValueOrNull(consumeInfo),
            "background_task_id" to bamValueOrNull(backgroundTaskId),
            "generate_type" to bamValueOrNull(generateType),
            "script_path" to bamValueOrNull(scriptPath),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGenerateVideoNotification? {
            // A null object yields null, not an empty notification.
            val source = json ?: return null
            return SessionGenerateVideoNotification(
                status = readString(source.fields["status"]),
                total = readInt64(source.fields["total"]),
                succeeded = readInt64(source.fields["succeeded"]),
                failed = readInt64(source.fields["failed"]),
                shots = readList(source.fields["shots"]) { item ->
                    readObject(item) { shot -> SessionGenerateVideoShot.fromJson(shot) }
                },
                userText = readString(source.fields["user_text"]),
                consumeInfo = readObject(source.fields["consume_info"]) { item -> ToolsConsumeInfo.fromJson(item) },
                backgroundTaskId = readString(source.fields["background_task_id"]),
                generateType = readString(source.fields["generate_type"]),
                scriptPath = readString(source.fields["script_path"]),
            )
        }
    }
}
