/*
 * Holds the MCP extra settings of a product and converts them to and from a BAM object. toJson
 * writes each property under a snake_case key. fromJson reads the same keys and builds each list
 * through readList with a reader for one element. Tools, service infos and connector infos use
 * readObject with the element type's fromJson, and recommended queries use readString. Connector
 * entries reuse AdminApiMCPConnectorInfo, so that class's key layout is nested inside this object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * MCPExtra
 */
public data class AdminApiMCPExtra(
    /**
     * 是否使用动态工具
     */
    public val isDynamicTools: Boolean? = null,
    /**
     * 工具列表
     */
    public val tools: List<ProductCommonMCPToolInfo>? = null,
    /**
     * 产品信息列表
     */
    public val serviceInfos: List<ProductCommonProductShowInfo>? = null,
    public val recommendQueries: List<String>? = null,
    public val connectorInfos: List<AdminApiMCPConnectorInfo>? = null,
) : BamJsonSerializable {
    /**
     * The boolean goes under "is_dynamic_tools", while AdminApiMCPListingConfig uses
     * "is_tool_dynamic". A BAM object written by one class therefore loses this flag when the
     * other class reads it.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "is_dynamic_tools" to bamValueOrNull(this.isDynamicTools),
            "tools" to bamValueOrNull(this.tools),
            "service_infos" to bamValueOrNull(this.serviceInfos),
            "recommend_queries" to bamValueOrNull(this.recommendQueries),
            "connector_infos" to bamValueOrNull(this.connectorInfos),
        )

    public companion object {
        // Returns null for a null object. Otherwise each property is read from the key that toJson
        // writes, with element readers that match the declared element types.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiMCPExtra? {
            if (json == null) {
                return null
            }
            return AdminApiMCPExtra(
                isDynamicTools = readBoolean(json.fields["is_dynamic_tools"]),
                tools = readList(json.fields["tools"]) { value -> readObject(value, ProductCommonMCPToolInfo::fromJson) },
                serviceInfos = readList(json.fields["service_infos"]) { value -> readObject(value, ProductCommonProductShowInfo::fromJson) },
                recommendQueries = readList(json.fields["recommend_queries"], ::readString),
                connectorInfos = readList(json.fields["connector_infos"]) { value -> readObject(value, AdminApiMCPConnectorInfo::fromJson) },
            )
        }
    }
}
