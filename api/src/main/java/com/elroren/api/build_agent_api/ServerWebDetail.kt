/*
 * Carries five optional strings about a web page: title, URL, logo URL, summary and content. It
 * converts them to and from a BamValue object. toJson and fromJson share the keys title, url,
 * logo_url, summary and content, so the two must change together.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerWebDetail(
    val title: String? = null,
    val url: String? = null,
    val logoUrl: String? = null,
    val summary: String? = null,
    val content: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "url" to bamValueOrNull(url),
        "logo_url" to bamValueOrNull(logoUrl),
        "summary" to bamValueOrNull(summary),
        "content" to bamValueOrNull(content),
    )

    companion object {
        // A null input yields null rather than an empty detail. Each property is filled from
        // readString on its matching key.
        fun fromJson(json: BamValue.ObjectValue?): ServerWebDetail? {
            if (json == null) return null
            return ServerWebDetail(
                title = readString(json.fields["title"]),
                url = readString(json.fields["url"]),
                logoUrl = readString(json.fields["logo_url"]),
                summary = readString(json.fields["summary"]),
                content = readString(json.fields["content"]),
            )
        }
    }
}
