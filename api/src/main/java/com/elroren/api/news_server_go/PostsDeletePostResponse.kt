/*
 * Holds the reply to a post deletion: a numeric code and a message, both optional, converted to
 * and from a Bam object under the keys code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PostsDeletePostResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsDeletePostResponse? {
            if (json == null) return null
            return PostsDeletePostResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
