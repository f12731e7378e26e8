/*
 * Models a page of chat history for a conversation, along with the session, status, and result
 * code and message, and converts it to and from a BamValue object. toJson and fromJson share the
 * same snake_case keys. fromJson delegates each history entry to ChatHistory.fromJson, so nested
 * entries follow that type's rules.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChatGetHistoryResponse(
    val sessionId: String? = null,
    val histories: List<ChatHistory>? = null,
    val hasMore: Boolean? = null,
    val status: String? = null,
    val conversationId: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "histories" to bamValueOrNull(histories),
        "has_more" to bamValueOrNull(hasMore),
        "status" to bamValueOrNull(status),
        "conversation_id" to bamValueOrNull(conversationId),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only for a null object. has_more is read with readBoolean and code with
        // readDouble, so code arrives as a Double rather than an integer type.
        fun fromJson(json: BamValue.ObjectValue?): ChatGetHistoryResponse? = if (json == null) null else ChatGetHistoryResponse(
            sessionId = readString(json.fields["session_id"]),
            histories = readList(json.fields["histories"]) { value -> readObject(value) { ChatHistory.fromJson(it) } },
            hasMore = readBoolean(json.fields["has_more"]),
            status = readString(json.fields["status"]),
            conversationId = readString(json.fields["conversation_id"]),
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
        )
    }
}
