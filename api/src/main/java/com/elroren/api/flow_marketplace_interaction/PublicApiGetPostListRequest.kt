/*
 * Carries the parameters of a post-list query for one item: the item id and type, the paging
 * cursor and limit, a preview top-post id, a latest-data flag, a last-comment-time filter and a
 * cookie string. toJson writes each property under its wire key and fromJson reads the same keys
 * back, so a key changed in one must be changed in the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiGetPostListRequest(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val previewTopPostId: String? = null,
    val isNeedLatestData: Boolean? = null,
    val filterLastCommentTimeAfter: Double? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    /**
     * itemId is held as a String but is written through bamInt64NumberOrNull and read back through
     * readInt64, so it is sent as an int64 number and not as plain text. The Cookie key is
     * capitalized, unlike the other snake_case keys, and fromJson reads that same spelling.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "item_id" to bamInt64NumberOrNull(itemId),
            "item_type" to bamValueOrNull(itemType),
            "cursor" to bamValueOrNull(cursor),
            "limit" to bamValueOrNull(limit),
            "preview_top_post_id" to bamValueOrNull(previewTopPostId),
            "is_need_latest_data" to bamValueOrNull(isNeedLatestData),
            "filter_last_comment_time_after" to bamValueOrNull(filterLastCommentTimeAfter),
            "Cookie" to bamValueOrNull(cookie)
        )

    companion object {
        // Returns null only for a null json. limit and filterLastCommentTimeAfter are read as
        // doubles, and itemType is decoded by its own enum-style fromJson straight from the raw
        // field.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostListRequest? {
            val value = json ?: return null
            return PublicApiGetPostListRequest(
                itemId = readInt64(value.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(value.fields["item_type"]),
                cursor = readString(value.fields["cursor"]),
                limit = readDouble(value.fields["limit"]),
                previewTopPostId = readString(value.fields["preview_top_post_id"]),
                isNeedLatestData = readBoolean(value.fields["is_need_latest_data"]),
                filterLastCommentTimeAfter = readDouble(value.fields["filter_last_comment_time_after"]),
                cookie = readString(value.fields["Cookie"])
            )
        }
    }
}
