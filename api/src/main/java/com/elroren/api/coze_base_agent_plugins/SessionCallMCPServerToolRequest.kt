/*
 * Holds the arguments for calling a named tool on an MCP server within a session, and converts
 * them to and from a JSON object with snake_case keys. Every field is optional, so fromJson
 * accepts partial objects, and context is parsed by SessionSessionToolCallContext.fromJson.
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

data class SessionCallMCPServerToolRequest(
    val sessionId: String? = null,
    val mcpServerName: String? = null,
    val requestId: String? = null,
    val toolName: String? = null,
    val argumentsJson: String? = null,
    val conversationId: String? = null,
    val context: SessionSessionToolCallContext? = null,
) : BamJsonSerializable {
    /**
     * session_id is the only field written with the Int64 number helper, so the String in
     * sessionId goes out as a JSON number. The other text fields, argumentsJson included, go out
     * as plain values, so the arguments stay one unparsed string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "mcp_server_name" to bamValueOrNull(mcpServerName),
        "request_id" to bamValueOrNull(requestId),
        "tool_name" to bamValueOrNull(toolName),
        "arguments_json" to bamValueOrNull(argumentsJson),
        "conversation_id" to bamValueOrNull(conversationId),
        "context" to bamValueOrNull(context),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionCallMCPServerToolRequest? {
            val map = json ?: return null
            // sessionId is read with readInt64 so that it matches how toJson writes it, while
            // every other text field uses readString.
            return SessionCallMCPServerToolRequest(
                sessionId = readInt64(map.fields["session_id"]),
                mcpServerName = readString(map.fields["mcp_server_name"]),
                requestId = readString(map.fields["request_id"]),
                toolName = readString(map.fields["tool_name"]),
                argumentsJson = readString(map.fields["arguments_json"]),
                conversationId = readString(map.fields["conversation_id"]),
                context = readObject(map.fields["context"]) { SessionSessionToolCallContext.fromJson(it) },
            )
        }
    }
}
