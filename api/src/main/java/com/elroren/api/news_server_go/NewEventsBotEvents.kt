/*
 * Holds a bot's info, one batch of its events and a more-pages flag, and writes and reads them as
 * JSON objects under the same three snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class NewEventsBotEvents(
    val botInfo: BotBotInfo? = null,
    val events: List<EventsEventBasicInfo>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_info" to bamValueOrNull(this.botInfo),
            "events" to bamValueOrNull(this.events),
            "has_more" to bamValueOrNull(this.hasMore),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsBotEvents? {
            // A null object yields null rather than an empty instance.
            if (json == null) return null
            // Each events item is first unwrapped as an object and then decoded by
            // EventsEventBasicInfo, so nested event shapes are parsed by their own type.
            return NewEventsBotEvents(
                botInfo = readObject(json.fields["bot_info"]) { BotBotInfo.fromJson(it) },
                events = readList(json.fields["events"]) { item -> readObject(item) { EventsEventBasicInfo.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
