/*
 * Carries the result of publishing a comment: the new comment's id, its details and any bot reply.
 * It converts them to and from the BamValue JSON tree under snake_case keys, which toJson and
 * fromJson must keep in step.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PublicApiPublishCommentData(
    /** 评论 ID */
    val commentId: String? = null,
    val commentInfo: PublicApiCommentInfo? = null,
    /** bot 评论回复信息 */
    val packBotReplyInfo: PublicApiPackBotReplyInfo? = null,
) : BamJsonSerializable {
    /**
     * The comment id is a string in Kotlin but is written through the int64 helper, matching
     * readInt64 on the way in.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "comment_id" to bamInt64NumberOrNull(this.commentId),
            "comment_info" to bamValueOrNull(this.commentInfo),
            "pack_bot_reply_info" to bamValueOrNull(this.packBotReplyInfo),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishCommentData? {
            // A null input returns null. Each nested object is decoded by its own fromJson inside
            // readObject.
            if (json == null) return null
            return PublicApiPublishCommentData(
                commentId = readInt64(json.fields["comment_id"]),
                commentInfo = readObject(json.fields["comment_info"]) { PublicApiCommentInfo.fromJson(it) },
                packBotReplyInfo = readObject(json.fields["pack_bot_reply_info"]) { PublicApiPackBotReplyInfo.fromJson(it) },
            )
        }
    }
}
