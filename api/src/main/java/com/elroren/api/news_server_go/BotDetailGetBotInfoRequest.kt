/*
 * Wraps the bot id for a get-bot-info call. botId is written under "bot_id" and read back with
 * readString, so unlike the cursor fields it uses the string helpers in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotDetailGetBotInfoRequest(
    val botId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("bot_id" to bamValueOrNull(botId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotDetailGetBotInfoRequest? = json?.let { value ->
            BotDetailGetBotInfoRequest(
                botId = readString(value.fields["bot_id"]),
            )
        }
    }
}
