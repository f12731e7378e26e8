/*
 * Converts a pair of url and uri strings to and from a BamValue object. The keys and the property
 * names are the same here, and both fields use the plain string writer and reader.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundFileInfo(
    val url: String? = null,
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "url" to bamValueOrNull(url),
            "uri" to bamValueOrNull(uri),
        )

    companion object {
        // Returns null only when the object itself is null. A missing "url" or "uri" key still
        // produces an instance, with that reader given a null lookup.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundFileInfo? {
            if (json == null) return null
            return PlaygroundFileInfo(
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"]),
            )
        }
    }
}
