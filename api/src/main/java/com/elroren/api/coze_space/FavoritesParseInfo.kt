/*
 * Carries the parsed content of a favorite: the parse text plus an optional FavoritesFileInfo for
 * the HTML form. It maps to and from a BamValue object with snake-case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesParseInfo(
    val parseContent: String? = null,
    val parseHtmlInfo: FavoritesFileInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "parse_content" to bamValueOrNull(parseContent),
        "parse_html_info" to bamValueOrNull(parseHtmlInfo)
    )

    companion object {
        // A null object yields null, and parse_html_info is decoded by passing it through
        // readObject and then FavoritesFileInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesParseInfo? =
            if (json == null) null else FavoritesParseInfo(
                parseContent = readString(json.fields["parse_content"]),
                parseHtmlInfo = readObject(json.fields["parse_html_info"]) { value -> FavoritesFileInfo.fromJson(value) }
            )
    }
}
