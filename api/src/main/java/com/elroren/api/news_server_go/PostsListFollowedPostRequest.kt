/*
 * Holds the paging input for a followed-posts listing, a cursor and the last post id, and maps
 * both to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PostsListFollowedPostRequest(
    val cursor: String? = null,
    val lastPostId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "last_post_id" to bamValueOrNull(lastPostId),
    )

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): PostsListFollowedPostRequest? {
            if (json == null) return null
            return PostsListFollowedPostRequest(
                readString(json.fields["cursor"]),
                readString(json.fields["last_post_id"]),
            )
        }
    }
}
