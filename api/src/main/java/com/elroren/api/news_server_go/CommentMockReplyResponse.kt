/*
 * Holds the answer to a mocked comment reply and maps it to and from the BamValue JSON tree under
 * snake_case keys. code is a Double read with readDouble, while reply_id and user_id stay Strings
 * in Kotlin but go through the int64 helpers, so toJson and fromJson must change together.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommentMockReplyResponse(
    val code: Double? = null,
    val message: String? = null,
    val replyId: String? = null,
    val userId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
            "reply_id" to replyId.bamInt64NumberOrNull(),
            "user_id" to userId.bamInt64NumberOrNull(),
        )
    }

    companion object {
        /**
         * Returns null for a null input; otherwise builds a response from the same four keys
         * toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommentMockReplyResponse? {
            return json?.let {
                CommentMockReplyResponse(
                    code = readDouble(it.fields["code"]),
                    message = readString(it.fields["message"]),
                    replyId = readInt64(it.fields["reply_id"]),
                    userId = readInt64(it.fields["user_id"]),
                )
            }
        }
    }
}
