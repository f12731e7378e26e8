/*
 * Builds and parses the request for listing a bot's events, which names the bot, a filter choice
 * and paging limits, as a JSON object with snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class NewEventsListBotEventsRequest(
    val botId: String? = null,
    val filterType: NewEventsBotEventFilterType? = null,
    val limit: String? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    /**
     * limit is kept as text and goes through the int64 helpers on both write and read, unlike the
     * plain string fields around it.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(this.botId),
            "filter_type" to bamValueOrNull(this.filterType),
            "limit" to bamInt64NumberOrNull(this.limit),
            "cursor" to bamValueOrNull(this.cursor),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListBotEventsRequest? {
            if (json == null) return null
            // An unrecognised filter number decodes to null, because
            // NewEventsBotEventFilterType.fromJson finds no entry for it.
            return NewEventsListBotEventsRequest(
                botId = readString(json.fields["bot_id"]),
                filterType = NewEventsBotEventFilterType.fromJson(json.fields["filter_type"]),
                limit = readInt64(json.fields["limit"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }
}
