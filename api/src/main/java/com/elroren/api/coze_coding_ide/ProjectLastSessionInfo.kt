/*
 * Describes a project's latest session as four optional strings: time, content, message ID and
 * original content. toJson and fromJson share the same snake_case keys, and the session time stays
 * text rather than being parsed.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectLastSessionInfo(
    val sessionTime: String? = null,   // 会话时间
    val sessionContent: String? = null,   // 会话内容
    val messageId: String? = null,   // 会话消息ID
    val sessionOriginContent: String? = null,   // 原始会话内容
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_time" to bamValueOrNull(this.sessionTime),
            "session_content" to bamValueOrNull(this.sessionContent),
            "message_id" to bamValueOrNull(this.messageId),
            "session_origin_content" to bamValueOrNull(this.sessionOriginContent),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectLastSessionInfo? {
            if (json == null) {
                return null
            }
            // Each key is read on its own, so a missing key affects only its property. For
            // example, an object with only "message_id" gives an instance whose other three
            // strings come from readString of a null lookup.
            return ProjectLastSessionInfo(
                sessionTime = readString(json.fields["session_time"]),
                sessionContent = readString(json.fields["session_content"]),
                messageId = readString(json.fields["message_id"]),
                sessionOriginContent = readString(json.fields["session_origin_content"]),
            )
        }
    }
}
