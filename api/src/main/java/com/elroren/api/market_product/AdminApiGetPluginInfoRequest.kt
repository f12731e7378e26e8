/*
 * Carries the plugin id for a plugin-info lookup under the single key plugin_id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class AdminApiGetPluginInfoRequest(
    public val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to pluginId.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPluginInfoRequest? = json?.let {
            AdminApiGetPluginInfoRequest(
                pluginId = (it.fields["plugin_id"]).readInt64(),
            )
        }
    }
}
