/*
 * Holds the extra MCP data of a market product and converts it to and from a BamValue object tree.
 * toJson writes each property under a snake_case key, and fromJson reads those same keys back.
 * Nested objects, lists and the connection status are decoded by their own types' fromJson, so
 * both methods must stay key-for-key in step.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from a partial
 * payload.
 */
data class PublicApiMCPExtra(
    val connectors: List<com.elroren.api.market_product.PublicApiMCPConnectorInfo>? = null,
    val isDynamicTools: Boolean? = null,
    val tools: List<com.elroren.api.market_product.ProductCommonMCPToolInfo>? = null,
    val serviceInfos: List<com.elroren.api.market_product.ProductCommonProductShowInfo>? = null,
    val recommendQueries: List<String>? = null,
    val connectedAgentCount: Double? = null,
    val mcpAssetId: String? = null,
    val connectionStatus: com.elroren.api.market_product.PublicApiMCPConnectionStatus? = null,
) : BamJsonSerializable {
    /**
     * mcpAssetId is a String in Kotlin but goes through the int64 helpers, bamInt64NumberOrNull
     * here and readInt64 in fromJson, so those two define its wire form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connectors" to bamValueOrNull(connectors),
        "is_dynamic_tools" to bamValueOrNull(isDynamicTools),
        "tools" to bamValueOrNull(tools),
        "service_infos" to bamValueOrNull(serviceInfos),
        "recommend_queries" to bamValueOrNull(recommendQueries),
        "connected_agent_count" to bamValueOrNull(connectedAgentCount),
        "mcp_asset_id" to bamInt64NumberOrNull(mcpAssetId),
        "connection_status" to bamValueOrNull(connectionStatus),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiMCPExtra? {
            // A null object gives null, not an empty instance.
            if (json == null) return null
            // List fields decode element by element, each entry going through readObject into the
            // element type's fromJson. connection_status goes to the enum's fromJson as a raw
            // BamValue, since it is a wire value rather than an object.
            return PublicApiMCPExtra(
                connectors = readList<com.elroren.api.market_product.PublicApiMCPConnectorInfo>(json.fields["connectors"]) { readObject(it) { value -> com.elroren.api.market_product.PublicApiMCPConnectorInfo.Companion.fromJson(value) } },
                isDynamicTools = readBoolean(json.fields["is_dynamic_tools"]),
                tools = readList<com.elroren.api.market_product.ProductCommonMCPToolInfo>(json.fields["tools"]) { readObject(it) { value -> com.elroren.api.market_product.ProductCommonMCPToolInfo.Companion.fromJson(value) } },
                serviceInfos = readList<com.elroren.api.market_product.ProductCommonProductShowInfo>(json.fields["service_infos"]) { readObject(it) { value -> com.elroren.api.market_product.ProductCommonProductShowInfo.Companion.fromJson(value) } },
                recommendQueries = readList<String>(json.fields["recommend_queries"]) { readString(it) },
                connectedAgentCount = readDouble(json.fields["connected_agent_count"]),
                mcpAssetId = readInt64(json.fields["mcp_asset_id"]),
                connectionStatus = com.elroren.api.market_product.PublicApiMCPConnectionStatus.Companion.fromJson(json.fields["connection_status"]),
            )
        }
    }
}
