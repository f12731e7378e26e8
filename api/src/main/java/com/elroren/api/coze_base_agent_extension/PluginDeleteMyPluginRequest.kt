/*
 * Request body that names the plugin to delete by plugin_id, and converts between JSON and a
 * one-field data class.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginDeleteMyPluginRequest(
    val pluginId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginDeleteMyPluginRequest? = json?.let {
            PluginDeleteMyPluginRequest(
                pluginId = readInt64(it.fields["plugin_id"]),
            )
        }
    }

    /**
     * The id is held as a String but written with bamInt64NumberOrNull, the counterpart of the
     * readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )
}
