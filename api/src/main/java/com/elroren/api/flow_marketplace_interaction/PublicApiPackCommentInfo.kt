/*
 * Converts one pack comment between a BamValue object and typed Kotlin values. The companion
 * fromJson reads each snake_case key and passes nested objects to their own types' fromJson, and
 * toJson writes the same keys back through bamObject. The two methods share no state, so they must
 * use the same key names for a round trip to keep data.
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
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so a key missing from the input leaves that
 * property null and does not stop construction.
 */
data class PublicApiPackCommentInfo(
    val commentId: String? = null,
    val userInfo: PublicApiUserInfo? = null,
    val botInfo: PublicApiBotInfo? = null,
    val isAuthor: Boolean? = null,
    val packReplyInfoList: List<PublicApiPackReplyInfo>? = null,
    val commentInfo: PublicApiCommentInfo? = null,
    val userEmojiList: List<FlowMarketplaceInteractionCommonEmojiType>? = null,
    val emojiCount: Map<String, BamValue>? = null,
    val mentionList: List<FlowMarketplaceInteractionCommonMention>? = null,
    val hasMoreReply: Boolean? = null,
    val replyCount: Double? = null,
) : BamJsonSerializable {

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): PublicApiPackCommentInfo? {
            // A null input object gives a null result, not an empty instance.
            if (json == null) return null
            // Object lists pass each element through readObject before its fromJson, but
            // user_emoji_list hands each element straight to the emoji type's fromJson.
            // emoji_count stays a raw map of BamValue, and comment_id is read by readInt64 into a
            // String property.
            return PublicApiPackCommentInfo(
                    commentId = readInt64(json.fields["comment_id"]),
                    userInfo = readObject(json.fields["user_info"]) { PublicApiUserInfo.fromJson(it) },
                    botInfo = readObject(json.fields["bot_info"]) { PublicApiBotInfo.fromJson(it) },
                    isAuthor = readBoolean(json.fields["is_author"]),
                    packReplyInfoList = readList(json.fields["pack_reply_info_list"]) { item -> readObject(item) { PublicApiPackReplyInfo.fromJson(it) } },
                    commentInfo = readObject(json.fields["comment_info"]) { PublicApiCommentInfo.fromJson(it) },
                    userEmojiList = readList(json.fields["user_emoji_list"]) { FlowMarketplaceInteractionCommonEmojiType.fromJson(it) },
                    emojiCount = readJsonObject(json.fields["emoji_count"]),
                    mentionList = readList(json.fields["mention_list"]) { item -> readObject(item) { FlowMarketplaceInteractionCommonMention.fromJson(it) } },
                    hasMoreReply = readBoolean(json.fields["has_more_reply"]),
                    replyCount = readDouble(json.fields["reply_count"]),
                )
        }
    }

    /**
     * comment_id is written with bamInt64NumberOrNull to match readInt64 in fromJson, and every
     * other property goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "comment_id" to bamInt64NumberOrNull(commentId),
        "user_info" to bamValueOrNull(userInfo),
        "bot_info" to bamValueOrNull(botInfo),
        "is_author" to bamValueOrNull(isAuthor),
        "pack_reply_info_list" to bamValueOrNull(packReplyInfoList),
        "comment_info" to bamValueOrNull(commentInfo),
        "user_emoji_list" to bamValueOrNull(userEmojiList),
        "emoji_count" to bamValueOrNull(emojiCount),
        "mention_list" to bamValueOrNull(mentionList),
        "has_more_reply" to bamValueOrNull(hasMoreReply),
        "reply_count" to bamValueOrNull(replyCount),
    )
}
