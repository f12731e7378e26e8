/*
 * Describes a request for a page of comments on one item: an item id and type, a paging cursor, a
 * limit and a cookie. toJson and fromJson map these onto the same keys, so an instance survives a
 * round trip only while each write and read helper pair agrees.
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

public data class PublicApiGetCommentListRequest(
    public val itemId: String? = null,
    public val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    public val cursor: String? = null,
    public val limit: Double? = null,
    public val cookie: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "item_id" to bamInt64NumberOrNull(itemId),
            "item_type" to bamValueOrNull(itemType),
            "cursor" to bamValueOrNull(cursor),
            "limit" to bamValueOrNull(limit),
            "Cookie" to bamValueOrNull(cookie),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCommentListRequest? {
            if (json == null) {
                return null
            }
            return PublicApiGetCommentListRequest(
                itemId = readInt64(json.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
                cookie = readString(json.fields["Cookie"]),
            )
        }
    }
}
