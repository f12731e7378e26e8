/*
 * Holds the id of one post to fetch in detail and converts it to and from a BamValue object with
 * the single key post_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PostsPostDetailRequest(
    val postId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "post_id" to bamValueOrNull(postId),
    )

    companion object {
        // A null input object yields a null request.
        fun fromJson(json: BamValue.ObjectValue?): PostsPostDetailRequest? = json?.let {
            PostsPostDetailRequest(
              postId = readString(it.fields["post_id"]),
            )
        }
    }
}
