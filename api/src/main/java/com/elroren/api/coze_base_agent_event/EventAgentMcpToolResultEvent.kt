/*
 * Maps an MCP tool result event between a BamValue object and this data class. fromJson reads four
 * snake_case keys into nullable properties, and toJson writes the same keys back. Content items
 * are decoded one by one through EventContentPart's fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventAgentMcpToolResultEvent(
    val mcpToolUseId: String? = null,
    val name: String? = null,
    val content: List<EventContentPart>? = null,
    val isError: Boolean? = null,
): BamJsonSerializable {

    companion object {
        /**
         * Returns null only for a null object. Any non-null object yields an instance, with each
         * property read from its matching key.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventAgentMcpToolResultEvent? {
            if (json == null) return null
            return EventAgentMcpToolResultEvent(
                mcpToolUseId = readString(json.fields["mcp_tool_use_id"]),
                name = readString(json.fields["name"]),
                content = readList(json.fields["content"]) { item ->
                    readObject(item, EventContentPart.Companion::fromJson)
                },
                isError = readBoolean(json.fields["is_error"]),
            )
        }
    }

    /**
     * Key names match the ones fromJson reads, so an event written here can be read back by
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "mcp_tool_use_id" to bamValueOrNull(mcpToolUseId),
            "name" to bamValueOrNull(name),
            "content" to bamValueOrNull(content),
            "is_error" to bamValueOrNull(isError),
        )
    }
}
