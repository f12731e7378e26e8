/*
 * Holds a request to change a plugin's display name and icon URI, converted to and from a BamValue
 * object. toJson and fromJson use the same three keys: plugin_id, display_name and icon_uri.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Request body for updating a plugin's display name and icon.
 */
data class PluginUpdateMyPluginRequest(
    val pluginId: String? = null,
    val displayName: String? = null,
    val iconUri: String? = null
) : BamJsonSerializable {

    /**
     * Only pluginId uses the int64 helper. The name and icon go out through bamValueOrNull and
     * come back through readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "display_name" to bamValueOrNull(displayName),
        "icon_uri" to bamValueOrNull(iconUri)
    )

    companion object {
        // A null object yields null instead of an instance with every property unset.
        fun fromJson(json: BamValue.ObjectValue?): PluginUpdateMyPluginRequest? =
            if (json == null) null else PluginUpdateMyPluginRequest(
                pluginId = readInt64(json.fields["plugin_id"]),
                displayName = readString(json.fields["display_name"]),
                iconUri = readString(json.fields["icon_uri"])
            )
    }
}
