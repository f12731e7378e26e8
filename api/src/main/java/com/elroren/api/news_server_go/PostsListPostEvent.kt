/*
 * Holds a list of posts together with has_more, next_cursor and last_post_id, and converts it to
 * and from a BamValue object. Each list entry is decoded as an object through
 * PostsPostInfo.fromJson. Every other field goes through a plain read or write helper.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsListPostEvent(
    val posts: List<com.elroren.api.news_server_go.PostsPostInfo>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
    val lastPostId: String? = null,
) : BamJsonSerializable {
    /**
     * lastPostId is a String in Kotlin, but it is written with bamInt64NumberOrNull and read with
     * readInt64 rather than the plain string helpers, so keep that pair matched when changing the
     * field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "posts" to bamValueOrNull(posts),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
        "last_post_id" to bamInt64NumberOrNull(lastPostId),
    )

    companion object {
        // Returns null only for a null input; any other object always produces an instance, and
        // each field is left to its reader.
        fun fromJson(json: BamValue.ObjectValue?): PostsListPostEvent? {
            if (json == null) return null
            return PostsListPostEvent(
                posts = readList(json.fields["posts"]) { readObject(it) { com.elroren.api.news_server_go.PostsPostInfo.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
                lastPostId = readInt64(json.fields["last_post_id"]),
            )
        }
    }
}
