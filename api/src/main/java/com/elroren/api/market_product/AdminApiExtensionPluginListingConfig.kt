/*
 * Holds the listing configuration of an extension plugin and converts it to and from a BamValue
 * object. toJson writes each property under a snake_case key, and the companion's fromJson reads
 * those same keys back. Each nested element is handed on to its own type's fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Plugin listing config.
 *
 * @property connectorInfos Plugin Connector information.
 * @property skillInfos Plugin Skill information.
 * @property panelInfos 面板信息.
 * @property recommendQueries 示例推荐语.
 * @property showInfos Show information of the plugin.
 * @property screenShot 插件界面截图.
 */
public data class AdminApiExtensionPluginListingConfig(
    public val connectorInfos: List<AdminApiExtensionPluginConnectorInfo>? = null,
    public val skillInfos: List<AdminApiExtensionPluginSkillInfo>? = null,
    public val panelInfos: List<AdminApiExtensionPluginPanelInfo>? = null,
    public val recommendQueries: List<String>? = null,
    public val showInfos: List<ProductCommonProductShowInfo>? = null,
    public val screenShot: ProductCommonImageInfo? = null
) : BamJsonSerializable {

    /**
     * The key strings here must stay identical to the ones fromJson reads, or a value written by
     * one side will not be found by the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "connector_infos" to bamValueOrNull(connectorInfos),
        "skill_infos" to bamValueOrNull(skillInfos),
        "panel_infos" to bamValueOrNull(panelInfos),
        "recommend_queries" to bamValueOrNull(recommendQueries),
        "show_infos" to bamValueOrNull(showInfos),
        "screen_shot" to bamValueOrNull(screenShot)
    )

    public companion object {
        // Each list field goes through readList, whose per-element lambda unwraps an object with
        // readObject and passes it to the element type's fromJson. recommend_queries instead reads
        // each element as a string, and screen_shot is one object rather than a list.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiExtensionPluginListingConfig? {
            // A null input gives a null config rather than a config with every property empty.
            if (json == null) return null
            return AdminApiExtensionPluginListingConfig(
                connectorInfos = readList(json.fields["connector_infos"]) { value ->
                    readObject(value) { AdminApiExtensionPluginConnectorInfo.fromJson(it) }
                },
                skillInfos = readList(json.fields["skill_infos"]) { value ->
                    readObject(value) { AdminApiExtensionPluginSkillInfo.fromJson(it) }
                },
                panelInfos = readList(json.fields["panel_infos"]) { value ->
                    readObject(value) { AdminApiExtensionPluginPanelInfo.fromJson(it) }
                },
                recommendQueries = readList(json.fields["recommend_queries"]) { readString(it) },
                showInfos = readList(json.fields["show_infos"]) { value ->
                    readObject(value) { ProductCommonProductShowInfo.fromJson(it) }
                },
                screenShot = readObject(json.fields["screen_shot"]) { ProductCommonImageInfo.fromJson(it) }
            )
        }

    }
}
