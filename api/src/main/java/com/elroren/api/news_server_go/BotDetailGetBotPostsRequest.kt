/*
 * Carries the parameters of a request for a bot's posts: the bot id plus two paging strings,
 * offset and last post id. toJson writes camelCase properties under snake_case keys and fromJson
 * reads those same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotDetailGetBotPostsRequest(
    val botId: String? = null,
    val offset: String? = null,
    val lastPostId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "offset" to offset.bamValueOrNull(),
        "last_post_id" to lastPostId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailGetBotPostsRequest? {
            if (json == null) return null
            return BotDetailGetBotPostsRequest(
                botId = json.fields["bot_id"].readString(),
                offset = json.fields["offset"].readString(),
                lastPostId = json.fields["last_post_id"].readString(),
            )
        }
    }
}
