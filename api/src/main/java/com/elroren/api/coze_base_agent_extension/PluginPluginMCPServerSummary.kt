/*
 * Models a summary of an MCP server as nine optional properties and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key through
 * bamValueOrNull, and fromJson reads those same keys back, so the two key lists must stay in step
 * for a round trip to keep every value. The nested tools list is handed to
 * PluginPluginMCPToolSummary, whose own toJson and fromJson handle each element.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginPluginMCPServerSummary(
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
    /**
     * Every key written here must match the key read in fromJson; toolCount is held as a Double
     * rather than an integer and is read back with readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("server_key" to bamValueOrNull(this.serverKey)
        , "server_name" to bamValueOrNull(this.serverName)
        , "display_name" to bamValueOrNull(this.displayName)
        , "description" to bamValueOrNull(this.description)
        , "icon_url" to bamValueOrNull(this.iconUrl)
        , "transport" to bamValueOrNull(this.transport)
        , "tool_count" to bamValueOrNull(this.toolCount)
        , "connector_id" to bamValueOrNull(this.connectorId)
        , "tools" to bamValueOrNull(this.tools))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginPluginMCPServerSummary? {
            // A null object gives null, not a summary with every property null.
            if (json == null) return null
            // The tools field is read item by item: each item goes through readObject and then
            // PluginPluginMCPToolSummary.fromJson, which itself returns null for a null object.
            return PluginPluginMCPServerSummary(serverKey = readString(json.fields["server_key"])
                , serverName = readString(json.fields["server_name"])
                , displayName = readString(json.fields["display_name"])
                , description = readString(json.fields["description"])
                , iconUrl = readString(json.fields["icon_url"])
                , transport = readString(json.fields["transport"])
                , toolCount = readDouble(json.fields["tool_count"])
                , connectorId = readString(json.fields["connector_id"])
                , tools = readList(json.fields["tools"], { item -> readObject(item, { objectValue -> PluginPluginMCPToolSummary.fromJson(objectValue) })}))
        }
    }
}
