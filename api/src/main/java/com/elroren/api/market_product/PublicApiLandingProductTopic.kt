/*
 * Holds the banner, button text, jump link, title and description of a landing content block, and
 * converts them to and from a Bam object. All five fields are plain strings, so both directions
 * use only bamValueOrNull and readString with matching keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 内容体数据
 */
data class PublicApiLandingProductTopic(
    /**
     * 内容页banner
     */
    val bannerUrl: String? = null,
    /**
     * 按钮文案
     */
    val buttonText: String? = null,
    /**
     * 跳转目标地址
     */
    val jumpLink: String? = null,
    /**
     * 标题
     */
    val title: String? = null,
    /**
     * 描述
     */
    val description: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or that field would not be read back from
     * the written object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "banner_url" to bamValueOrNull(bannerUrl),
        "button_text" to bamValueOrNull(buttonText),
        "jump_link" to bamValueOrNull(jumpLink),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiLandingProductTopic? {
            // A null input gives a null topic, which callers must handle.
            if (json == null) return null
            return PublicApiLandingProductTopic(
                bannerUrl = readString(json.fields["banner_url"]),
                buttonText = readString(json.fields["button_text"]),
                jumpLink = readString(json.fields["jump_link"]),
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
            )
        }
    }
}
