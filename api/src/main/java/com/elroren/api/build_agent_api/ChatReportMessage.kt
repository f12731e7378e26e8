/*
 * Maps one reported chat message between Kotlin and a BAM JSON object: toJson writes snake_case
 * keys and the companion fromJson reads the same keys back. Every field is a nullable String. Five
 * fields go through bamValueOrNull and readString, while send_time goes through
 * bamInt64NumberOrNull on write and readInt64 on read.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * ChatReportMessage 与客户端同源的聊天消息结构，用于消息列表上报 接口类型：json
 */
data class ChatReportMessage(
    /** 发送者ID */
    val senderId: String? = null,
    /** 发送者名 */
    val senderName: String? = null,
    /** 发送者角色 */
    val senderRole: String? = null,
    /** 消息内容 */
    val content: String? = null,
    /** 消息ID */
    val messageId: String? = null,
    /** 发送时间 */
    val sendTime: String? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match the ones fromJson reads exactly, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "sender_id" to bamValueOrNull(senderId),
            "sender_name" to bamValueOrNull(senderName),
            "sender_role" to bamValueOrNull(senderRole),
            "content" to bamValueOrNull(content),
            "message_id" to bamValueOrNull(messageId),
            "send_time" to bamInt64NumberOrNull(sendTime),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatReportMessage? {
            // A null object yields null rather than a message with all fields null.
            if (json == null) return null
            return ChatReportMessage(
                senderId = json.fields["sender_id"].readString(),
                senderName = json.fields["sender_name"].readString(),
                senderRole = json.fields["sender_role"].readString(),
                content = json.fields["content"].readString(),
                messageId = json.fields["message_id"].readString(),
                sendTime = json.fields["send_time"].readInt64(),
            )
        }
    }
}
