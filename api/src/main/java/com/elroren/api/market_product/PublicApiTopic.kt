/*
 * Maps a topic record between Kotlin properties and a BamValue object keyed by snake_case names
 * such as banner_url. toJson builds the object field by field, and the companion fromJson reads
 * the same keys back in constructor order, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiTopic(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val bannerUrl: String? = null,
    val bannerUrlSmall: String? = null,
    val reason: String? = null,
    val introductionUrl: String? = null,
    val isFavorite: Boolean? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "banner_url" to bamValueOrNull(bannerUrl),
        "banner_url_small" to bamValueOrNull(bannerUrlSmall),
        "reason" to bamValueOrNull(reason),
        "introduction_url" to bamValueOrNull(introductionUrl),
        "is_favorite" to bamValueOrNull(isFavorite)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            PublicApiTopic(
                readInt64(it.fields["id"]),
                readString(it.fields["name"]),
                readString(it.fields["description"]),
                readString(it.fields["banner_url"]),
                readString(it.fields["banner_url_small"]),
                readString(it.fields["reason"]),
                readString(it.fields["introduction_url"]),
                readBoolean(it.fields["is_favorite"])
            )
        }
    }
}
