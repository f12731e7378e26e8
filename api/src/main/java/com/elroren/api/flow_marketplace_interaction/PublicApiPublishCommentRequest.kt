/*
 * Holds the fields of a publish-comment request and converts them to and from a BamValue object
 * keyed by snake_case names. toJson and fromJson use the same set of keys. The item type and each
 * mention are built by their own fromJson, and resource is kept as a raw map of BamValue entries.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiPublishCommentRequest(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
    val resource: Map<String, BamValue>? = null,
    val commentContent: String? = null,
    val commentContentText: String? = null,
    val cookie: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "item_id" to bamInt64NumberOrNull(itemId),
            "item_type" to bamValueOrNull(itemType),
            "mention_list" to bamValueOrNull(mentionList),
            "resource" to bamValueOrNull(resource),
            "comment_content" to bamValueOrNull(commentContent),
            "comment_content_text" to bamValueOrNull(commentContentText),
            "Cookie" to bamValueOrNull(cookie),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishCommentRequest? {
            // A null object gives a null request, not a request with every field unset.
            if (json == null) return null
            return PublicApiPublishCommentRequest(
                itemId = readInt64(json.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(json.fields["item_type"]),
                mentionList = readList(json.fields["mention_list"]) { value ->
                    readObject(value) { FlowMarketplaceInteractionCommonMention.fromJson(it) }
                },
                resource = readJsonObject(json.fields["resource"]),
                commentContent = readString(json.fields["comment_content"]),
                commentContentText = readString(json.fields["comment_content_text"]),
                cookie = readString(json.fields["Cookie"]),
            )
        }
    }
}
