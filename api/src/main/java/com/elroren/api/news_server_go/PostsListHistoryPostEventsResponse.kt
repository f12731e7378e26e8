/*
 * Wraps a history post-events reply as data, code and message, and converts it to and from a
 * BamValue object using the same three keys in both directions. Decoding data is passed to
 * PostsRecommendListPostEvent.fromJson through readObject.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsListHistoryPostEventsResponse(
    val data: PostsRecommendListPostEvent? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * code is typed Double, so callers that compare it against a whole number must use a Double
     * literal such as 0.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsListHistoryPostEventsResponse? {
            if (json == null) return null
            return PostsListHistoryPostEventsResponse(
                data = readObject(json.fields["data"]) { PostsRecommendListPostEvent.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
