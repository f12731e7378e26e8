/*
 * Pairs a comment with an optional reply in one JSON object. toJson and fromJson use the same two
 * keys, and each part is converted by its own type.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * The comment a message is about and, for reply sub types, the reply that answered it.
 */
data class MessageCommentMessage(
    val comment: CommentComment? = null,
    val reply: CommentReply? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "comment" to bamValueOrNull(comment),
        "reply" to bamValueOrNull(reply),
    )

    companion object {
        // Null input gives null. Otherwise the two fields are read independently, so a message may
        // carry a comment, a reply, both or neither.
        fun fromJson(json: BamValue.ObjectValue?): MessageCommentMessage? {
            if (json == null) return null
            return MessageCommentMessage(
                comment = readObject(json.fields["comment"]) { CommentComment.fromJson(it) },
                reply = readObject(json.fields["reply"]) { CommentReply.fromJson(it) },
            )
        }
    }
}
