/*
 * Holds an audio reference as separate url and uri strings, converted to and from a BamValue
 * object under keys of the same names.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PluginToolAudioContent(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // A null object gives null. Otherwise url and uri are each read with readString,
        // independently of each other.
        fun fromJson(json: BamValue.ObjectValue?): PluginToolAudioContent? {
            if (json == null) return null
            return PluginToolAudioContent(
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"]),
            )
        }
    }
}
