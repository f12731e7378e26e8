/*
 * Wraps the reply to a recommended post events request: one PostsRecommendListPostEvent under
 * data, alongside a numeric code and a message, converted to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsListRecommendPostEventsResponse(
    val data: PostsRecommendListPostEvent? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsListRecommendPostEventsResponse? = json?.let {
            PostsListRecommendPostEventsResponse(
              data = readObject(it.fields["data"]) { PostsRecommendListPostEvent.fromJson(it) },
              code = readDouble(it.fields["code"]),
              message = readString(it.fields["message"]),
            )
        }
    }
}
