/*
 * Models a recommended-posts list event as an object whose fields are all nullable, and converts
 * it to and from a BamValue object keyed by snake_case names. toJson and fromJson use the same
 * five keys, so renaming a key in only one of them breaks the round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsRecommendListPostEvent(
    val posts: List<PostsPostInfo>? = null,
    val hasMore: Boolean? = null,
    val sessionId: String? = null,
    val nextCursor: String? = null,
    val sessionEnd: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "posts" to bamValueOrNull(posts),
        "has_more" to bamValueOrNull(hasMore),
        "session_id" to bamValueOrNull(sessionId),
        "next_cursor" to bamValueOrNull(nextCursor),
        "session_end" to bamValueOrNull(sessionEnd)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsRecommendListPostEvent? {
            if (json == null) return null
            // Each element of the posts list is read as an object and handed to
            // PostsPostInfo.fromJson, while the flags and strings are read straight from their
            // keys.
            return PostsRecommendListPostEvent(
                posts = readList(json.fields["posts"]) { value ->
                    readObject(value) { obj -> PostsPostInfo.fromJson(obj) }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                sessionId = readString(json.fields["session_id"]),
                nextCursor = readString(json.fields["next_cursor"]),
                sessionEnd = readBoolean(json.fields["session_end"])
            )
        }
    }
}
