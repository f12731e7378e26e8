/*
 * Holds an image reference as optional url and uri strings, converted to and from a BamValue
 * object under keys of the same names.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventImageContent(val url: String? = null, val uri: String? = null) : BamJsonSerializable {
    companion object {
        /**
         * EventContentPart.fromJson calls this for its image key, and null input returns null
         * rather than an empty instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventImageContent? {
            if (json == null) return null
            return EventImageContent(url = readString(json.fields["url"]), uri = readString(json.fields["uri"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url" to bamValueOrNull(url),
            "uri" to bamValueOrNull(uri)
        )
    }
}
