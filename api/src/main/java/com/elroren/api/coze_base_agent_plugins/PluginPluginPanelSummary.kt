/*
 * Holds display data for a plugin panel (its key, names, icon and resource locations, and a sort
 * position) and converts it to and from a BamValue object. toJson and fromJson use the same six
 * snake_case keys, so they must change together.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * PluginPanelSummary
 */
data class PluginPluginPanelSummary(
    val panelKey: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val resourceUri: String? = null,
    val displayOrder: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "panel_key" to panelKey.bamValueOrNull(),
        "display_name" to displayName.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "resource_uri" to resourceUri.bamValueOrNull(),
        "display_order" to displayOrder.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginPanelSummary? =
            json?.let {
                PluginPluginPanelSummary(
                    panelKey = it.fields["panel_key"].readString(),
                    displayName = it.fields["display_name"].readString(),
                    description = it.fields["description"].readString(),
                    iconUrl = it.fields["icon_url"].readString(),
                    resourceUri = it.fields["resource_uri"].readString(),
                    displayOrder = it.fields["display_order"].readDouble(),
                )
            }
    }
}
