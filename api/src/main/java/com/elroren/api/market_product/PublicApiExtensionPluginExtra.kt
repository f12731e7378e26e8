/*
 * Holds the optional extra details of an extension plugin listing and converts them to and from a
 * BamValue object keyed by snake_case names. toJson writes each property under its key, and the
 * companion fromJson reads the same keys back, so renaming a key in one without the other breaks
 * the round trip. Every property is nullable with a null default. Nested lists and objects are
 * rebuilt by handing each element to the matching type's fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * mcpToolCount and addedAgentCount are Double rather than an integer type because fromJson fills
 * them through readDouble.
 */
public data class PublicApiExtensionPluginExtra(
    public val pluginType: ProductCommonExtensionPluginType? = null,
    public val skillInfos: List<PublicApiExtensionPluginSkillInfo>? = null,
    public val connectorInfos: Map<String, BamValue>? = null,
    public val panelInfos: List<PublicApiExtensionPluginPanelInfo>? = null,
    public val recommendQueries: List<String>? = null,
    public val showInfos: List<ProductCommonProductShowInfo>? = null,
    public val mcpToolCount: Double? = null,
    public val screenShot: ProductCommonImageInfo? = null,
    public val connectedRequired: Boolean? = null,
    public val deviceSetupRequired: Boolean? = null,
    public val requiredConnectors: List<PublicApiExtensionPluginConnectorInfo>? = null,
    public val hasConnected: Boolean? = null,
    public val addedAgentCount: Double? = null,
) : BamJsonSerializable {
    /**
     * Builds the object from thirteen pairs, one per constructor property, each value passed
     * through bamValueOrNull; these keys are exactly the ones fromJson looks up.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_type" to bamValueOrNull(pluginType),
        "skill_infos" to bamValueOrNull(skillInfos),
        "connector_infos" to bamValueOrNull(connectorInfos),
        "panel_infos" to bamValueOrNull(panelInfos),
        "recommend_queries" to bamValueOrNull(recommendQueries),
        "show_infos" to bamValueOrNull(showInfos),
        "mcp_tool_count" to bamValueOrNull(mcpToolCount),
        "screen_shot" to bamValueOrNull(screenShot),
        "connected_required" to bamValueOrNull(connectedRequired),
        "device_setup_required" to bamValueOrNull(deviceSetupRequired),
        "required_connectors" to bamValueOrNull(requiredConnectors),
        "has_connected" to bamValueOrNull(hasConnected),
        "added_agent_count" to bamValueOrNull(addedAgentCount),
    )

    public companion object {
        // Returns null for a null input; otherwise each constructor argument comes from its own
        // lookup in json.fields.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiExtensionPluginExtra? {
            if (json == null) return null
            return PublicApiExtensionPluginExtra(
                pluginType = ProductCommonExtensionPluginType.fromJson(json.fields["plugin_type"]),
                skillInfos = readList(json.fields["skill_infos"]) { item ->
                    readObject(item) { obj ->
                        PublicApiExtensionPluginSkillInfo.fromJson(obj)
                    }
                },
                connectorInfos = readJsonObject(json.fields["connector_infos"]),
                panelInfos = readList(json.fields["panel_infos"]) { item ->
                    readObject(item) { obj ->
                        PublicApiExtensionPluginPanelInfo.fromJson(obj)
                    }
                },
                recommendQueries = readList(json.fields["recommend_queries"]) { item -> readString(item) },
                showInfos = readList(json.fields["show_infos"]) { item ->
                    readObject(item) { obj ->
                        ProductCommonProductShowInfo.fromJson(obj)
                    }
                },
                mcpToolCount = readDouble(json.fields["mcp_tool_count"]),
                screenShot = readObject(json.fields["screen_shot"]) { obj ->
                    ProductCommonImageInfo.fromJson(obj)
                },
                connectedRequired = readBoolean(json.fields["connected_required"]),
                deviceSetupRequired = readBoolean(json.fields["device_setup_required"]),
                requiredConnectors = readList(json.fields["required_connectors"]) { item ->
                    readObject(item) { obj ->
                        PublicApiExtensionPluginConnectorInfo.fromJson(obj)
                    }
                },
                hasConnected = readBoolean(json.fields["has_connected"]),
                addedAgentCount = readDouble(json.fields["added_agent_count"]),
            )
        }
    }
}
