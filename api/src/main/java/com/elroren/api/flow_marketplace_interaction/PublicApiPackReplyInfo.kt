/*
 * Converts a reply record to and from a BAM JSON object. toJson writes each property under a
 * snake_case key, and the companion fromJson reads the same keys back. Nested objects and list
 * elements are handed to their own types' fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiPackReplyInfo(
    val replyId: String? = null,
    val userInfo: PublicApiUserInfo? = null,
    val botInfo: PublicApiBotInfo? = null,
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
    val userEmojiList: List<FlowMarketplaceInteractionCommonEmojiType>? = null,
    val emojiCount: Map<String, BamValue>? = null,
    val replyInfo: PublicApiReplyInfo? = null,
    val isAuthor: Boolean? = null,
) : BamJsonSerializable {
    /**
     * replyId is held as a String but written with the int64 helper and read with readInt64, so
     * reply_id uses int64 helpers in both directions.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "reply_id" to bamInt64NumberOrNull(replyId),
            "user_info" to bamValueOrNull(userInfo),
            "bot_info" to bamValueOrNull(botInfo),
            "mention_list" to bamValueOrNull(mentionList),
            "user_emoji_list" to bamValueOrNull(userEmojiList),
            "emoji_count" to bamValueOrNull(emojiCount),
            "reply_info" to bamValueOrNull(replyInfo),
            "is_author" to bamValueOrNull(isAuthor),
        )
    companion object {
        // Returns null only when json itself is null; otherwise it always builds a record from
        // whatever each reader returns.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPackReplyInfo? {
            val obj = json ?: return null
            // Each mention element is unwrapped with readObject before Mention.fromJson, while
            // emoji elements go straight to the emoji type's fromJson. emoji_count stays an
            // untyped map of BamValue.
            return PublicApiPackReplyInfo(
                replyId = readInt64(obj.fields["reply_id"]),
                userInfo = readObject(obj.fields["user_info"]) { PublicApiUserInfo.fromJson(it) },
                botInfo = readObject(obj.fields["bot_info"]) { PublicApiBotInfo.fromJson(it) },
                mentionList =
                    readList(obj.fields["mention_list"]) { elem ->
                        readObject(elem) { FlowMarketplaceInteractionCommonMention.fromJson(it) }
                    },
                userEmojiList =
                    readList(obj.fields["user_emoji_list"]) { FlowMarketplaceInteractionCommonEmojiType.fromJson(it) },
                emojiCount = readJsonObject(obj.fields["emoji_count"]),
                replyInfo = readObject(obj.fields["reply_info"]) { PublicApiReplyInfo.fromJson(it) },
                isAuthor = readBoolean(obj.fields["is_author"]),
            )
        }
    }
}
