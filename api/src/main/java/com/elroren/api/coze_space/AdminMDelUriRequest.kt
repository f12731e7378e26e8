/*
 * Carries two separate string lists, uris and urls, and converts them to and from a BamValue
 * object under keys with the same names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminMDelUriRequest(
    val uris: List<String>? = null,
    val urls: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "uris" to bamValueOrNull(uris),
            "urls" to bamValueOrNull(urls)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminMDelUriRequest? {
            if (json == null) return null
            return AdminMDelUriRequest(
                uris = readList(json.fields["uris"]) { element -> readString(element) },
                urls = readList(json.fields["urls"]) { element -> readString(element) }
            )
        }
    }
}
