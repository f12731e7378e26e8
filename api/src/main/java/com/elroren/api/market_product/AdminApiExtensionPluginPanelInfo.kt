/*
 * Carries a plugin panel's name and display name and converts them to and from a BamValue object
 * under the keys name and show_name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Plugin Panel info.
 *
 * @property name Panel name.
 * @property showName Show name.
 */
public data class AdminApiExtensionPluginPanelInfo(
    public val name: String? = null,
    public val showName: String? = null
) : BamJsonSerializable {

    /**
     * These are the same two keys fromJson reads back, so renaming one here needs the same change
     * there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "show_name" to bamValueOrNull(showName)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiExtensionPluginPanelInfo? {
            // Null input returns null; the listing config's fromJson reaches this through
            // readObject for each panel_infos element.
            if (json == null) return null
            return AdminApiExtensionPluginPanelInfo(
                name = readString(json.fields["name"]),
                showName = readString(json.fields["show_name"])
            )
        }

    }
}
