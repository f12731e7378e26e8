/*
 * Carries the id of the bot to unfollow. It is written and read under the wire key "bot_id", while
 * the Kotlin property is named botId.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotUnfollowBotRequest(val botId: String? = null) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject("bot_id" to bamValueOrNull(botId))

    companion object {
        // A null object gives null, not an instance whose botId is null.
        fun fromJson(json: BamValue.ObjectValue?): BotUnfollowBotRequest? {
            if (json == null) {
                return null
            }
            return BotUnfollowBotRequest(botId = json.fields["bot_id"].readString())
        }
    }
}
