/*
 * Converts one search hit made of five optional strings to and from a BamValue object. toJson and
 * fromJson share the same snake_case keys, so each field is written and read under one name.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentSearchResultItem(
    val title: String? = null,
    val url: String? = null,
    val snippet: String? = null,
    val thumbnailUrl: String? = null,
    val keyword: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "snippet" to snippet.bamValueOrNull(),
        "thumbnail_url" to thumbnailUrl.bamValueOrNull(),
        "keyword" to keyword.bamValueOrNull()
    )

    companion object {
        // A null input returns null. A non-null but empty object still yields an item, because
        // each missing key passes null to readString instead of failing.
        fun fromJson(json: BamValue.ObjectValue?): AgentSearchResultItem? {
            if (json == null) return null
            return AgentSearchResultItem(
                title = json.fields["title"].readString(),
                url = json.fields["url"].readString(),
                snippet = json.fields["snippet"].readString(),
                thumbnailUrl = json.fields["thumbnail_url"].readString(),
                keyword = json.fields["keyword"].readString()
            )
        }
    }
}
