/*
 * Converts the response to creating an event comment into a BamValue object and back. It has the
 * same shape as the reply response, but it nests a CommentComment under "comment".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommentCreateEventCommentResponse(
    val comment: CommentComment? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * All three keys are always written; the nested comment goes through bamValueOrNull in the
     * same way as code and message.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "comment" to comment.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null json; readObject parses the "comment" field with
        // CommentComment.fromJson, and readDouble reads "code".
        fun fromJson(json: BamValue.ObjectValue?): CommentCreateEventCommentResponse? = json?.let {
            CommentCreateEventCommentResponse(
                comment = it.fields["comment"].readObject { value -> CommentComment.fromJson(value) },
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
            )
        }
    }
}
