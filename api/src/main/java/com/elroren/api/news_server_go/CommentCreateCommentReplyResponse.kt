/*
 * Converts the reply-creation response, which holds a nested CommentReply, a numeric code and a
 * message, into a BamValue object and back. The nested reply is written through bamValueOrNull
 * like the scalar fields, and it is read back by CommentReply.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentCreateCommentReplyResponse(
    val reply: CommentReply? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "reply" to reply.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; otherwise readObject hands the "reply" field to
        // CommentReply.fromJson as its parser, and readDouble reads "code".
        fun fromJson(json: BamValue.ObjectValue?): CommentCreateCommentReplyResponse? = json?.let {
            CommentCreateCommentReplyResponse(
                reply = it.fields["reply"].readObject { value -> CommentReply.fromJson(value) },
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
            )
        }
    }
}
