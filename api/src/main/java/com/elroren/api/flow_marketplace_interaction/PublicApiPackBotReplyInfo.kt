/*
 * Maps a bot reply record, holding a block flag and three nested objects, between Kotlin and a
 * BamValue object. toJson passes each nested value to bamValueOrNull. fromJson rebuilds each
 * nested value through readObject, using that nested type's own fromJson, so parsing goes one
 * level deeper for each nested field.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * botCommentId is kept as a String but paired with the int64 helpers, the same way ids are handled
 * in the like-statistics item.
 */
data class PublicApiPackBotReplyInfo(
    val botCommentId: String? = null,
    val isBlock: Boolean? = null,
    val blockReason: String? = null,
    val commentInfo: PublicApiCommentInfo? = null,
    val replyInfo: PublicApiReplyInfo? = null,
    val botInfo: PublicApiBotInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_comment_id" to bamInt64NumberOrNull(botCommentId),
        "is_block" to bamValueOrNull(isBlock),
        "block_reason" to bamValueOrNull(blockReason),
        "comment_info" to bamValueOrNull(commentInfo),
        "reply_info" to bamValueOrNull(replyInfo),
        "bot_info" to bamValueOrNull(botInfo),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPackBotReplyInfo? {
            // A null object returns null, and a key missing from a non-null object passes null to
            // its reader.
            if (json == null) return null
            return PublicApiPackBotReplyInfo(
                botCommentId = readInt64(json.fields["bot_comment_id"]),
                isBlock = readBoolean(json.fields["is_block"]),
                blockReason = readString(json.fields["block_reason"]),
                commentInfo = readObject(json.fields["comment_info"]) { value -> PublicApiCommentInfo.fromJson(value) },
                replyInfo = readObject(json.fields["reply_info"]) { value -> PublicApiReplyInfo.fromJson(value) },
                botInfo = readObject(json.fields["bot_info"]) { value -> PublicApiBotInfo.fromJson(value) },
            )
        }
    }
}
