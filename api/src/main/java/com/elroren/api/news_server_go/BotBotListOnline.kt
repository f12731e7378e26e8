/*
 * Carries a list of bot records and a session id to and from the BamValue tree: toJson writes each
 * property under a snake_case key, and fromJson reads those same keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotBotListOnline(
    val bots: List<BotBotInfo>? = null,
    val sessionId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bots" to bamValueOrNull(bots),
        "session_id" to bamValueOrNull(sessionId),
    )

    companion object {
        // Null input gives null; each list item passes through readObject and then
        // BotBotInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BotBotListOnline? = json?.let { value ->
            BotBotListOnline(
                bots = readList(value.fields["bots"]) { item -> readObject(item) { obj -> BotBotInfo.fromJson(obj) } },
                sessionId = readString(value.fields["session_id"]),
            )
        }
    }
}
