/*
 * Holds an audio reference as an optional url and uri string and converts it to and from a
 * BamValue object under the keys url and uri.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAudioContent(
    val url: String? = null,
    val uri: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri)
    )

    companion object {
        // Returns null for a null json; otherwise each missing key is looked up as null and passed
        // to readString.
        fun fromJson(json: BamValue.ObjectValue?): EventAudioContent? = json?.let {
            EventAudioContent(
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"])
            )
        }
    }
}
