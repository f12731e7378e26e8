/*
 * Request body naming the post to delete by its id, carried in the post_id field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PostsDeletePostRequest(
    val postId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_id" to bamValueOrNull(postId),
    )

    companion object {
        // A null object yields null instead of a request with a null postId, so callers can tell
        // the two cases apart.
        fun fromJson(json: BamValue.ObjectValue?): PostsDeletePostRequest? {
            if (json == null) return null
            return PostsDeletePostRequest(
                readString(json.fields["post_id"]),
            )
        }
    }
}
