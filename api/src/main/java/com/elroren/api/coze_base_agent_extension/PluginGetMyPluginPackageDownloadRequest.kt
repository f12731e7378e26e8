/*
 * Converts a plugin-package download request to and from a JSON object that holds one optional
 * plugin_id field.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PluginGetMyPluginPackageDownloadRequest(val pluginId: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetMyPluginPackageDownloadRequest? {
            if (json == null) return null
            // plugin_id is read with the 64-bit integer reader but kept as a String, and toJson
            // writes it back through bamInt64NumberOrNull.
            return PluginGetMyPluginPackageDownloadRequest(readInt64(json.fields["plugin_id"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
    )
}
