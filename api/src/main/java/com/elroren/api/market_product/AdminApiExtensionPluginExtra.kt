/*
 * Bundles the extra data of an admin extension plugin, mostly lists of nested info objects plus
 * one screenshot image, and converts it to and from a BAM object. fromJson reads each list with
 * readList and turns each element into its type through readObject and that type's fromJson, or
 * through readString for the query strings. Connector entries go through
 * AdminApiExtensionPluginConnectorInfo.fromJson, so their keys follow that class. toJson writes
 * the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiExtensionPluginExtra(
    val skillInfos: List<AdminApiExtensionPluginSkillInfo>? = null,
    val connectorInfos: List<AdminApiExtensionPluginConnectorInfo>? = null,
    val panelInfos: List<AdminApiExtensionPluginPanelInfo>? = null,
    val recommendQueries: List<String>? = null,
    val showInfos: List<ProductCommonProductShowInfo>? = null,
    val screenShot: ProductCommonImageInfo? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or a round trip loses the renamed field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_infos" to skillInfos.bamValueOrNull(),
        "connector_infos" to connectorInfos.bamValueOrNull(),
        "panel_infos" to panelInfos.bamValueOrNull(),
        "recommend_queries" to recommendQueries.bamValueOrNull(),
        "show_infos" to showInfos.bamValueOrNull(),
        "screen_shot" to screenShot.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiExtensionPluginExtra? {
            // A null object yields null rather than an empty extra.
            if (json == null) return null
            // Arguments are positional and must follow the constructor order. Each readList lambda
            // converts one element value, and screen_shot is read as a single object rather than a
            // list.
            return AdminApiExtensionPluginExtra(
                readList(json.fields["skill_infos"]) { readObject(it, AdminApiExtensionPluginSkillInfo.Companion::fromJson) },
                readList(json.fields["connector_infos"]) { readObject(it, AdminApiExtensionPluginConnectorInfo.Companion::fromJson) },
                readList(json.fields["panel_infos"]) { readObject(it, AdminApiExtensionPluginPanelInfo.Companion::fromJson) },
                readList(json.fields["recommend_queries"]) { readString(it) },
                readList(json.fields["show_infos"]) { readObject(it, ProductCommonProductShowInfo.Companion::fromJson) },
                readObject(json.fields["screen_shot"], ProductCommonImageInfo.Companion::fromJson),
            )
        }
    }
}
