/*
 * Holds the optional plugin id of a plugin-info request and maps it to and from a BamValue object
 * under the key plugin_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetPluginInfoRequest(
    val pluginId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
    )

    companion object {
        // A null json yields null through the safe call, not an empty request.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginInfoRequest? = json?.let {
            DeveloperApiGetPluginInfoRequest(
            pluginId = readString(it.fields["plugin_id"]),
        )
        }
    }
}
