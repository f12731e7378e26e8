/*
 * Models the reply to a mock comment request: a numeric code, a message, and the resulting comment
 * and user ids. toJson and the companion fromJson use the same snake_case keys. Both ids are held
 * as strings but are written and read through the int64 helpers, and code is read as a Double.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommentMockCommentResponse(
    val code: Double? = null,
    val message: String? = null,
    val commentId: kotlin.String? = null,
    val userId: kotlin.String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "comment_id" to bamInt64NumberOrNull(commentId),
        "user_id" to bamInt64NumberOrNull(userId)
    )

    companion object {
        // A null object gives null; otherwise each field is taken from its own key, so keys here
        // must match those in toJson.
        fun fromJson(json: BamValue.ObjectValue?): CommentMockCommentResponse? {
            if (json == null) {
                return null
            }
            return CommentMockCommentResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                commentId = readInt64(json.fields["comment_id"]),
                userId = readInt64(json.fields["user_id"])
            )
        }
    }
}
