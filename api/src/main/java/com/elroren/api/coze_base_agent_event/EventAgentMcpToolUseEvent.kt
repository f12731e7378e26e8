/*
 * Converts an MCP tool use event between a BamValue object and this data class. The event names
 * the server, the tool use id, the tool and its arguments. All four are plain strings, so
 * arguments is kept whole as one string rather than decoded into a nested object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAgentMcpToolUseEvent(
    val mcpServerName: String? = null,
    val mcpToolUseId: String? = null,
    val name: String? = null,
    val arguments: String? = null,
): BamJsonSerializable {

    companion object {
        /**
         * A null input gives null. Otherwise each property is read from its snake_case key.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventAgentMcpToolUseEvent? {
            if (json == null) return null
            return EventAgentMcpToolUseEvent(
                mcpServerName = readString(json.fields["mcp_server_name"]),
                mcpToolUseId = readString(json.fields["mcp_tool_use_id"]),
                name = readString(json.fields["name"]),
                arguments = readString(json.fields["arguments"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "mcp_server_name" to bamValueOrNull(mcpServerName),
            "mcp_tool_use_id" to bamValueOrNull(mcpToolUseId),
            "name" to bamValueOrNull(name),
            "arguments" to bamValueOrNull(arguments),
        )
    }
}
