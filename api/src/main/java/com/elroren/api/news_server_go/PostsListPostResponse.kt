/*
 * Maps a paged post-list reply between its Kotlin form and a BamValue object. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so the two key lists
 * must stay in step. Each nested post is built through PostsPostInfo.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PostsListPostResponse(
    val data: List<PostsPostInfo>? = null,
    val code: Double? = null,
    val message: String? = null,
    val totalCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "total_count" to bamInt64NumberOrNull(totalCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PostsListPostResponse? = json?.let {
            PostsListPostResponse(
              data = readList(it.fields["data"]) { readObject(it) { PostsPostInfo.fromJson(it) } },
              code = readDouble(it.fields["code"]),
              message = readString(it.fields["message"]),
              totalCount = readInt64(it.fields["total_count"]),
            )
        }
    }
}
