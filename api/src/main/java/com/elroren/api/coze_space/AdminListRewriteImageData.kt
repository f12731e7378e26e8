/*
 * Holds one page of admin rewrite images plus has_more and next_cursor, and converts it to and
 * from a BamValue object. fromJson parses each rewrite_images element with
 * AdminRewriteImage.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminListRewriteImageData(
    val rewriteImages: List<AdminRewriteImage>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "rewrite_images" to bamValueOrNull(rewriteImages),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListRewriteImageData? {
            // A null object returns null, not a page with every field unset.
            json ?: return null
            return AdminListRewriteImageData(
                rewriteImages = readList(json.fields["rewrite_images"]) {
                    readObject(it) { item -> AdminRewriteImage.fromJson(item) }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}
