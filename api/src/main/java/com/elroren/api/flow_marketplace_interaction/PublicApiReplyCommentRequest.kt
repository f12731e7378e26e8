/*
 * Models a reply-comment request and converts it to and from a BamValue object using the same
 * eight keys both ways. The item and reply-to IDs are Strings in Kotlin but pass through the int64
 * helpers. Mentions, item type and resource each go through their own reader.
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

data class PublicApiReplyCommentRequest(
    val itemId: String? = null,
    val itemType: FlowMarketplaceInteractionCommonInteractionItemType? = null,
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
    val replyContent: String? = null,
    val resource: Map<String, BamValue>? = null,
    val replyToCommentId: String? = null,
    val replyContentText: String? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_id" to bamInt64NumberOrNull(itemId),
        "item_type" to bamValueOrNull(itemType),
        "mention_list" to bamValueOrNull(mentionList),
        "reply_content" to bamValueOrNull(replyContent),
        "resource" to bamValueOrNull(resource),
        "reply_to_comment_id" to bamInt64NumberOrNull(replyToCommentId),
        "reply_content_text" to bamValueOrNull(replyContentText),
        "Cookie" to bamValueOrNull(cookie)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiReplyCommentRequest? = json?.let {
            PublicApiReplyCommentRequest(
                itemId = readInt64(it.fields["item_id"]),
                itemType = FlowMarketplaceInteractionCommonInteractionItemType.fromJson(it.fields["item_type"]),
                mentionList = readList(it.fields["mention_list"]) { v ->
                    readObject(v) { om ->
                        FlowMarketplaceInteractionCommonMention.fromJson(om)
                    }
                },
                replyContent = readString(it.fields["reply_content"]),
                resource = readJsonObject(it.fields["resource"]),
                replyToCommentId = readInt64(it.fields["reply_to_comment_id"]),
                replyContentText = readString(it.fields["reply_content_text"]),
                cookie = readString(it.fields["Cookie"])
            )
        }
    }
}
