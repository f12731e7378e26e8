/*
 * Holds a video reference as a url string and a uri string, and converts it to and from a BamValue
 * object under keys of the same names.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventVideoContent(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    companion object {
        // A null input gives null, not an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): EventVideoContent? = if (json == null) null else EventVideoContent(
            url = readString(json.fields["url"]),
            uri = readString(json.fields["uri"]),
        )
    }
}
