/*
 * Converts a comment-deletion response to and from a BamValue object. toJson writes code and
 * message under the same keys that fromJson reads, so a round trip gives back both fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CommentDeleteEventCommentResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentDeleteEventCommentResponse? {
            // A null object gives a null response. An object missing some keys still builds a
            // response, and each field takes whatever the read helper returns for an absent entry.
            if (json == null) return null
            return CommentDeleteEventCommentResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
