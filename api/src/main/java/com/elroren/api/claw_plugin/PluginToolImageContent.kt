/*
 * Carries an image reference as optional url and uri strings, written to and read from a BamValue
 * object under keys named like the properties.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginToolImageContent(
    val url: String? = null,
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to url.bamValueOrNull(),
        "uri" to uri.bamValueOrNull()
    )

    companion object {
        // A null argument gives null; any other object gives an image built from its url and uri
        // keys.
        fun fromJson(json: BamValue.ObjectValue?): PluginToolImageContent? {
            if (json == null) {
                return null
            }
            return PluginToolImageContent(
                url = json.fields["url"].readString(),
                uri = json.fields["uri"].readString()
            )
        }
    }
}
