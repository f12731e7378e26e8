/*
 * Holds a video reference as optional url and uri strings, mapped one to one onto the url and uri
 * keys of a BamValue object.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventVideoContent(val url: String? = null, val uri: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * EventContentPart.fromJson decodes its video key through here, and a null object returns
         * null rather than an instance with both fields null.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventVideoContent? {
            if (json == null) return null
            return EventVideoContent(url = readString(json.fields["url"]), uri = readString(json.fields["uri"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url" to bamValueOrNull(url),
            "uri" to bamValueOrNull(uri)
        )
    }
}
