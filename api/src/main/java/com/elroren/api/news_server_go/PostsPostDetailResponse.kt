/*
 * Wraps the detail reply for one post: a single PostsPostInfo under data, a numeric code and a
 * message. It converts to and from a BamValue object using the same keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsPostDetailResponse(
    val data: PostsPostInfo? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsPostDetailResponse? = json?.let {
            PostsPostDetailResponse(
              data = readObject(it.fields["data"]) { PostsPostInfo.fromJson(it) },
              code = readDouble(it.fields["code"]),
              message = readString(it.fields["message"]),
            )
        }
    }
}
