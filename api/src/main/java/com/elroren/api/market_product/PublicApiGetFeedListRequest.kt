/*
 * Describes a feed list query made of a cursor, a page size and a list of feed types, and maps it
 * to and from a BamValue object under the keys cursor, size and feed_type_list. toJson and
 * fromJson use the same key strings, so renaming a key on only one side breaks round trips.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiGetFeedListRequest(
    /**
     * Feed list pagination cursor
     */
    val cursor: String? = null,
    /**
     * Number of feeds to return
     */
    val size: Double? = null,
    /**
     * Feed type list
     */
    val feedTypeList: List<ProductCommonFeedType>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "size" to bamValueOrNull(size),
        "feed_type_list" to bamValueOrNull(feedTypeList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetFeedListRequest? {
            // A null input returns null; otherwise each feed type entry goes straight to
            // ProductCommonFeedType.fromJson without a readObject step.
            json ?: return null
            return PublicApiGetFeedListRequest(
                cursor = readString(json.fields["cursor"]),
                size = readDouble(json.fields["size"]),
                feedTypeList = readList(json.fields["feed_type_list"]) { v -> ProductCommonFeedType.fromJson(v) }
            )
        }
    }
}
