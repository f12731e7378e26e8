/*
 * Pairs a plugin id with a source string and converts the pair to and from BamValue objects. The
 * id is written with the int64 number helper and read back with readInt64, both under the
 * plugin_id key.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PluginPluginAddItem(
    val pluginId: String? = null,
    val source: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_id" to bamInt64NumberOrNull(pluginId),
            "source" to bamValueOrNull(source)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginAddItem? {
            // Null input gives null, not an empty item.
            if (json == null) return null
            return PluginPluginAddItem(
                pluginId = readInt64(json.fields["plugin_id"]),
                source = readString(json.fields["source"])
            )
        }
    }
}
