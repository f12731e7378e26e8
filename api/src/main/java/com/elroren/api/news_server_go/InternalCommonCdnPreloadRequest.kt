/*
 * Wraps a list of URLs for a CDN preload request and converts it to and from a BamValue object
 * under the single key url_list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class InternalCommonCdnPreloadRequest(
    val urlList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url_list" to bamValueOrNull(urlList)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonCdnPreloadRequest? {
            if (json == null) return null
            // Each list entry is read back with readString, matching the plain string list that
            // toJson writes.
            return InternalCommonCdnPreloadRequest(
                urlList = readList(json.fields["url_list"]) { item -> readString(item) }
            )
        }
    }
}
