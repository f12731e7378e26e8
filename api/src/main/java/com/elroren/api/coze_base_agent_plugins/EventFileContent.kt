/*
 * Wraps a file reference as an optional url and uri pair, read from and written to the url and uri
 * keys of a BamValue object.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventFileContent(val url: String? = null, val uri: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * EventContentPart.fromJson uses this for its file key, and a null object gives null.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventFileContent? {
            if (json == null) return null
            return EventFileContent(url = readString(json.fields["url"]), uri = readString(json.fields["uri"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url" to bamValueOrNull(url),
            "uri" to bamValueOrNull(uri)
        )
    }
}
