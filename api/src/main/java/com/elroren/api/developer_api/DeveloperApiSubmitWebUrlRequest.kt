/*
 * Holds a request to submit a web URL with a subpage count, a document format and a title, and
 * maps it to and from a BamValue object under snake_case keys. Only format_type is parsed by
 * another type's fromJson; the other fields use the plain readers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiSubmitWebUrlRequest(
    val webUrl: String? = null,
    val subpagesCount: Double? = null,
    val formatType: DocumentFormatType? = null,
    val title: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "web_url" to webUrl.bamValueOrNull(),
            "subpages_count" to subpagesCount.bamValueOrNull(),
            "format_type" to formatType.bamValueOrNull(),
            "title" to title.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitWebUrlRequest? =
            json?.let {
                DeveloperApiSubmitWebUrlRequest(
                    webUrl = it.fields["web_url"].readString(),
                    subpagesCount = it.fields["subpages_count"].readDouble(),
                    formatType = DocumentFormatType.fromJson(it.fields["format_type"]),
                    title = it.fields["title"].readString(),
                )
            }
    }
}
