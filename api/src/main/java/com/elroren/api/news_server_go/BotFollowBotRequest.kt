/*
 * Wraps the single bot id sent when following a bot, stored under the key bot_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotFollowBotRequest(
    val botId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotFollowBotRequest? {
            // A null object returns null; otherwise the id is read from bot_id, the same key
            // toJson writes, so the two names must stay equal.
            if (json == null) return null
            return BotFollowBotRequest(
                botId = json.fields["bot_id"].readString(),
            )
        }
    }
}
