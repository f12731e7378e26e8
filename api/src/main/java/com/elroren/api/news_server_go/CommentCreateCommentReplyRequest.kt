/*
 * Converts a request to create a reply under a comment into a BamValue object and back, pairing
 * each nullable property with a snake_case key, such as replyToUserId with "reply_to_user_id".
 * toJson and fromJson use the same five keys, so fromJson finds each field where toJson put it.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommentCreateCommentReplyRequest(
    val eventId: String? = null,
    val commentId: String? = null,
    val replyToReplyId: String? = null,
    val text: String? = null,
    val replyToUserId: String? = null,
) : BamJsonSerializable {
    /**
     * Writes all five keys even when a property is null, and leaves the null case to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "comment_id" to commentId.bamValueOrNull(),
        "reply_to_reply_id" to replyToReplyId.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
        "reply_to_user_id" to replyToUserId.bamValueOrNull(),
    )

    companion object {
        // Returns null only when json itself is null, through the safe call before let; any
        // non-null object always yields an instance.
        fun fromJson(json: BamValue.ObjectValue?): CommentCreateCommentReplyRequest? = json?.let {
            CommentCreateCommentReplyRequest(
                eventId = it.fields["event_id"].readString(),
                commentId = it.fields["comment_id"].readString(),
                replyToReplyId = it.fields["reply_to_reply_id"].readString(),
                text = it.fields["text"].readString(),
                replyToUserId = it.fields["reply_to_user_id"].readString(),
            )
        }
    }
}
