/*
 * Carries a further page of a bot's posts with its paging state, but not the bot's info. Each
 * property maps to a snake_case key, and toJson and fromJson must share those keys for a round
 * trip.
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

data class BotDetailBotPostsData(
    val postLists: List<PostsPostInfo>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val lastPostId: String? = null,
): BamJsonSerializable {
    /**
     * nextCursor and lastPostId are Strings in Kotlin, yet both are written with
     * bamInt64NumberOrNull and read with readInt64, so they stay on the int64 helpers. postLists
     * and hasMore use the general helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_lists" to bamValueOrNull(postLists),
        "next_cursor" to bamInt64NumberOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "last_post_id" to bamInt64NumberOrNull(lastPostId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailBotPostsData? = json?.let { value ->
            BotDetailBotPostsData(
                postLists = readList(value.fields["post_lists"]) { item -> readObject(item) { obj -> PostsPostInfo.fromJson(obj) } },
                nextCursor = readInt64(value.fields["next_cursor"]),
                hasMore = readBoolean(value.fields["has_more"]),
                lastPostId = readInt64(value.fields["last_post_id"]),
            )
        }
    }
}
