/*
 * Holds the status of a chat reply and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same six keys, so a value written by one is read
 * back by the other. code is stored as a Double rather than an integer.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Build Agent 聊天消息状态响应。
 */
data class ChatMessageStatusResponse(
    val sessionId: String? = null,
    val replyId: String? = null,
    val status: String? = null,
    val message: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads, so renaming one means changing both
     * places.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "reply_id" to bamValueOrNull(replyId),
        "status" to bamValueOrNull(status),
        "message" to bamValueOrNull(message),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatMessageStatusResponse? {
            // A null object gives a null response, not an empty one; how missing or wrongly typed
            // keys are handled is left to readString and readDouble.
            if (json == null) return null
            return ChatMessageStatusResponse(
                sessionId = readString(json.fields["session_id"]),
                replyId = readString(json.fields["reply_id"]),
                status = readString(json.fields["status"]),
                message = readString(json.fields["message"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
