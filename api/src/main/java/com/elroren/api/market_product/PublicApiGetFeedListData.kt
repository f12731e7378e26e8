/*
 * Holds one page of a feed listing and converts it to and from a BamValue object keyed by
 * feed_list, next_cursor and has_more. toJson wraps each property with bamValueOrNull, and
 * fromJson reads the same keys back, decoding each feed_list entry through readObject and then
 * ProductCommonFeedCard.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Feed list response data
 */
data class PublicApiGetFeedListData(
    /**
     * feed list
     */
    val feedList: List<ProductCommonFeedCard>? = null,
    /**
     * cursor for next page
     */
    val nextCursor: String? = null,
    /**
     * is there still remaining data
     */
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feed_list" to bamValueOrNull(feedList),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetFeedListData? {
            // A null input yields null rather than an instance whose properties are all null, so
            // callers must handle a missing object separately from empty content.
            json ?: return null
            return PublicApiGetFeedListData(
                feedList = readList(json.fields["feed_list"]) { v -> readObject(v) { ProductCommonFeedCard.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
