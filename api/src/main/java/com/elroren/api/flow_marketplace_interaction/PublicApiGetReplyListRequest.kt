/*
 * Describes a request for replies under one comment on an item, with a cursor, a limit and a
 * cookie string, and converts it to and from a BamValue object. Both ids are held as Strings but
 * written with bamInt64NumberOrNull and read with readInt64. The remaining fields go through
 * bamValueOrNull and the plain readers.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The limit is a Double, so a caller asking for 20 entries passes 20.0. The class does no range
 * check on it.
 */
data class PublicApiGetReplyListRequest(
    val commentId: String? = null,
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val cursor: String? = null,
    val limit: Double? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    /**
     * The cookie uses the capitalized key Cookie, unlike the snake_case keys beside it, and
     * fromJson reads the same spelling. Changing only one side would drop the value on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "comment_id" to bamInt64NumberOrNull(commentId),
            "item_id" to bamInt64NumberOrNull(itemId),
            "item_type" to bamValueOrNull(itemType),
            "cursor" to bamValueOrNull(cursor),
            "limit" to bamValueOrNull(limit),
            "Cookie" to bamValueOrNull(cookie)
        )

    companion object {
        // Arguments are positional and follow the constructor order. Reordering the constructor
        // would silently swap commentId and itemId, which share a type and a reader.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetReplyListRequest? {
            if (json == null) {
                return null
            }
            return PublicApiGetReplyListRequest(
                readInt64(json.fields["comment_id"]),
                readInt64(json.fields["item_id"]),
                FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                readString(json.fields["cursor"]),
                readDouble(json.fields["limit"]),
                readString(json.fields["Cookie"])
            )
        }
    }
}
