/*
 * Holds a post id and new post content for an update, and maps them to and from a BamValue object
 * under the keys post_id and post_content.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PostsUpdatePostRequest(
    val postId: String? = null,
    val postContent: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_id" to bamValueOrNull(postId),
        "post_content" to bamValueOrNull(postContent)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsUpdatePostRequest? {
            // Returns null only when the whole object is null; otherwise each field is read from
            // its key.
            if (json == null) return null
            return PostsUpdatePostRequest(
                postId = readString(json.fields["post_id"]),
                postContent = readString(json.fields["post_content"])
            )
        }
    }
}
