/*
 * Holds an MCP listing configuration and converts it to and from a BAM object. It has the same
 * properties and list keys as AdminApiMCPExtra, but its boolean key is "is_tool_dynamic". toJson
 * passes each list whole to bamValueOrNull. fromJson rebuilds each list one element at a time,
 * reading nested objects through readObject and the element class's fromJson, and strings through
 * readString. Neither class converts into the other, so data must be copied between them one
 * property at a time.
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
 * MCPListingConfig
 */
public data class AdminApiMCPListingConfig(
    /**
     * 工具是否有动态参数
     */
    public val isToolDynamic: Boolean? = null,
    /**
     * MCP工具
     */
    public val tools: List<ProductCommonMCPToolInfo>? = null,
    /**
     * 服务信息
     */
    public val serviceInfos: List<ProductCommonProductShowInfo>? = null,
    /**
     * 推荐问题
     */
    public val recommendQueries: List<String>? = null,
    public val connectorInfos: List<AdminApiMCPConnectorInfo>? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay in step with the ones fromJson reads below. Renaming a key on only one
     * side drops that property when an object is written and then read back.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "is_tool_dynamic" to bamValueOrNull(this.isToolDynamic),
            "tools" to bamValueOrNull(this.tools),
            "service_infos" to bamValueOrNull(this.serviceInfos),
            "recommend_queries" to bamValueOrNull(this.recommendQueries),
            "connector_infos" to bamValueOrNull(this.connectorInfos),
        )

    public companion object {
        // A null object gives null. A missing key is left to the matching read helper.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiMCPListingConfig? {
            if (json == null) {
                return null
            }
            return AdminApiMCPListingConfig(
                isToolDynamic = readBoolean(json.fields["is_tool_dynamic"]),
                tools = readList(json.fields["tools"]) { value -> readObject(value, ProductCommonMCPToolInfo::fromJson) },
                serviceInfos = readList(json.fields["service_infos"]) { value -> readObject(value, ProductCommonProductShowInfo::fromJson) },
                recommendQueries = readList(json.fields["recommend_queries"], ::readString),
                connectorInfos = readList(json.fields["connector_infos"]) { value -> readObject(value, AdminApiMCPConnectorInfo::fromJson) },
            )
        }
    }
}
