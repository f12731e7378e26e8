/*
 * Holds the data of a resource URL response, a single url and a url_list, and converts it to and
 * from a BamValue object. ResourceGetUrlResponse reads it from its "data" key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** The returned data. */
public data class ResourceGetUrlResponseData(
    /** The URL for the resource. */
    public val url: String? = null,

    /** List of URLs for the resource. */
    public val urlList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "url_list" to bamValueOrNull(urlList),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlResponseData? {
            if (json == null) return null
            return ResourceGetUrlResponseData(
                url = readString(json.fields["url"]),
                urlList = readList(json.fields["url_list"]) { readString(it) },
            )
        }
    }
}
