/*
 * Converts an MCP server summary, including its nested tool summaries, between a BamValue object
 * and a data class. fromJson reads scalar keys directly and builds each tool through
 * PluginPluginMCPToolSummary.fromJson. toJson writes every property back under the key it was read
 * from.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * toolCount is kept apart from tools, and nothing here checks that it equals the list size. For
 * example, tool_count 5 with two tools both survive unchanged.
 */
data class PluginPluginMCPServerSummary(
    val serverKey: String? = null,
    val serverName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val transport: String? = null,
    val toolCount: Double? = null,
    val connectorId: String? = null,
    val tools: List<PluginPluginMCPToolSummary>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginMCPServerSummary? {
            if (json == null) return null
            // Each element of tools is parsed as an object by readObject and then by
            // PluginPluginMCPToolSummary.fromJson, while an absent tools key leaves the list null.
            return PluginPluginMCPServerSummary(
                serverKey = readString(json.fields["server_key"]),
                serverName = readString(json.fields["server_name"]),
                displayName = readString(json.fields["display_name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                transport = readString(json.fields["transport"]),
                toolCount = readDouble(json.fields["tool_count"]),
                connectorId = readString(json.fields["connector_id"]),
                tools = readList(json.fields["tools"]) { item ->
                    readObject(item) { PluginPluginMCPToolSummary.fromJson(it) }
                },
            )
        }
    }

    /**
     * tool_count goes out through bamValueOrNull as a plain number, unlike the int64 helpers used
     * for ids in the device install state.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "server_key" to bamValueOrNull(serverKey),
        "server_name" to bamValueOrNull(serverName),
        "display_name" to bamValueOrNull(displayName),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "transport" to bamValueOrNull(transport),
        "tool_count" to bamValueOrNull(toolCount),
        "connector_id" to bamValueOrNull(connectorId),
        "tools" to bamValueOrNull(tools),
    )
}
