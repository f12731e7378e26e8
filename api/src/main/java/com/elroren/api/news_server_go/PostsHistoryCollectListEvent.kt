/*
 * Holds one page of collected-history posts with its paging state, and converts it to and from a
 * BamValue object with snake_case keys. fromJson decodes each element of posts through
 * PostsPostInfo's own fromJson. toJson writes the same three keys back.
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

data class PostsHistoryCollectListEvent(
    val posts: List<PostsPostInfo>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "posts" to bamValueOrNull(posts),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
    )

    companion object {

        // A null input yields null rather than an event with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): PostsHistoryCollectListEvent? {
            if (json == null) return null
            return PostsHistoryCollectListEvent(
                readList(json.fields["posts"]) { readObject(it, PostsPostInfo.Companion::fromJson) },
                readBoolean(json.fields["has_more"]),
                readString(json.fields["next_cursor"]),
            )
        }
    }
}
