/*
 * Models one discussion record in the admin API and maps each camelCase property to a snake_case
 * JSON key. The id, the item id and both counts are Strings in Kotlin but are written with
 * bamInt64NumberOrNull and read with readInt64. Status and item type are handled by their own
 * types.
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

data class AdminApiDiscussion(
    val id: String? = null,
    val status: FlowMarketplaceInteractionCommonDiscussionStatus? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val itemId: String? = null,
    val itemShowName: String? = null,
    val commentCount: String? = null,
    val postCount: String? = null,
    val productEntityType: Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "status" to bamValueOrNull(status),
        "item_type" to bamValueOrNull(itemType),
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_show_name" to bamValueOrNull(itemShowName),
        "comment_count" to bamInt64NumberOrNull(commentCount),
        "post_count" to bamInt64NumberOrNull(postCount),
        "product_entity_type" to bamValueOrNull(productEntityType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDiscussion? {
            // A null object returns null, and that null check is the only guard before the fields
            // are read.
            if (json == null) return null
            val fields = json.fields
            return AdminApiDiscussion(
                id = readInt64(fields["id"]),
                status = FlowMarketplaceInteractionCommonDiscussionStatus.fromJson(fields["status"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(fields["item_type"]),
                itemId = readInt64(fields["item_id"]),
                itemShowName = readString(fields["item_show_name"]),
                commentCount = readInt64(fields["comment_count"]),
                postCount = readInt64(fields["post_count"]),
                productEntityType = readDouble(fields["product_entity_type"]),
            )
        }
    }
}
