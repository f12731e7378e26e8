/*
 * Holds a bot's detail data: the bot's info, a page of its posts, and the paging state. toJson and
 * fromJson use the same snake_case keys, so a value survives a round trip. Nested objects and list
 * items are handed to BotBotInfo and PostsPostInfo.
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

data class BotDetailBotData(
    val botInfo: BotBotInfo? = null,
    val postLists: List<PostsPostInfo>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
): BamJsonSerializable {
    /**
     * nextCursor is a String in Kotlin, yet it is written with bamInt64NumberOrNull here and read
     * with readInt64 in fromJson instead of the string helpers. Keep both sides paired if its type
     * changes.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_info" to bamValueOrNull(botInfo),
        "post_lists" to bamValueOrNull(postLists),
        "next_cursor" to bamInt64NumberOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailBotData? = json?.let { value ->
            BotDetailBotData(
                botInfo = readObject(value.fields["bot_info"]) { obj -> BotBotInfo.fromJson(obj) },
                postLists = readList(value.fields["post_lists"]) { item -> readObject(item) { obj -> PostsPostInfo.fromJson(obj) } },
                nextCursor = readInt64(value.fields["next_cursor"]),
                hasMore = readBoolean(value.fields["has_more"]),
            )
        }
    }
}
