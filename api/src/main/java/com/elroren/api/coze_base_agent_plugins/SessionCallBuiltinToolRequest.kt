/*
 * Builds and parses the request for calling a built-in tool inside a session, mapping each
 * property to a snake_case key, with fromJson reading back the keys toJson writes. Only session_id
 * goes through the int64 writer and reader. request_id and conversation_id stay plain strings, so
 * changing either to match session_id would alter the wire form. The tool call context is decoded
 * by SessionSessionToolCallContext.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionCallBuiltinToolRequest(
    val sessionId: String? = null,
    val requestId: String? = null,
    val toolName: String? = null,
    val argumentsJson: String? = null,
    val conversationId: String? = null,
    val context: SessionSessionToolCallContext? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "request_id" to bamValueOrNull(requestId),
        "tool_name" to bamValueOrNull(toolName),
        "arguments_json" to bamValueOrNull(argumentsJson),
        "conversation_id" to bamValueOrNull(conversationId),
        "context" to bamValueOrNull(context),
    )

    companion object {
        // A null input yields null. Tool arguments are read as one string, not a nested object,
        // while context is nested and its own fromJson reads its fields.
        fun fromJson(json: BamValue.ObjectValue?): SessionCallBuiltinToolRequest? = json?.let {
            SessionCallBuiltinToolRequest(
                sessionId = it.fields["session_id"].readInt64(),
                requestId = it.fields["request_id"].readString(),
                toolName = it.fields["tool_name"].readString(),
                argumentsJson = it.fields["arguments_json"].readString(),
                conversationId = it.fields["conversation_id"].readString(),
                context = it.fields["context"].readObject { value -> SessionSessionToolCallContext.fromJson(value) },
            )
        }
    }
}
