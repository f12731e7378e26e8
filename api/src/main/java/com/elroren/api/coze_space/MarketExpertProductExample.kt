/*
 * Represents one example entry of title, description, url and share link, all optional Strings,
 * converting to and from a BamValue object. It is the element type of the examples list in the
 * details data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 示例项
 */
public data class MarketExpertProductExample(
    public val title: String? = null,
    public val desc: String? = null,
    public val url: String? = null,
    public val shareLink: String? = null,
) : BamJsonSerializable {
    /**
     * shareLink maps to the share_link key, the one property whose key differs from its name, and
     * fromJson reads that same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "desc" to bamValueOrNull(desc),
        "url" to bamValueOrNull(url),
        "share_link" to bamValueOrNull(shareLink),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductExample? {
            if (json == null) return null
            return MarketExpertProductExample(
                title = json.fields["title"].readString(),
                desc = json.fields["desc"].readString(),
                url = json.fields["url"].readString(),
                shareLink = json.fields["share_link"].readString(),
            )
        }
    }
}
