/*
 * Request carrying only the id of the plugin to upgrade, stored under the "plugin_id" key.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

public data class PluginUpgradeMyPluginRequest(
    public val pluginId: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String but goes through the int64 helpers in both directions, the same
     * way PluginUpgradeMyPluginData handles its ids.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginUpgradeMyPluginRequest? = json?.let {
            PluginUpgradeMyPluginRequest(
                pluginId = readInt64(json.fields["plugin_id"]),
            )
        }
    }
}
