/*
 * Converts a request for a single plugin to and from JSON, carrying only an optional plugin_id.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetMyPluginRequest(val pluginId: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetMyPluginRequest? {
            if (json == null) return null
            // plugin_id goes through readInt64, but the field keeps its String type.
            return PluginGetMyPluginRequest(readInt64(json.fields["plugin_id"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )
}
