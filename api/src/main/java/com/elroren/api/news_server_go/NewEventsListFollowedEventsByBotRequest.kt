/*
 * Describes a request with a bot ID, a list of already shown event IDs and a limit, and maps it to
 * and from a BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class NewEventsListFollowedEventsByBotRequest(
    val botId: String? = null,
    val showedEventIds: List<String>? = null,
    val limit: String? = null,
) : BamJsonSerializable {
    /**
     * limit stays a String in Kotlin but is written with bamInt64NumberOrNull rather than
     * bamValueOrNull, and fromJson reads it back with readInt64, so both directions treat it as a
     * 64-bit integer field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "showed_event_ids" to bamValueOrNull(showedEventIds),
        "limit" to bamInt64NumberOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedEventsByBotRequest? {
            if (json == null) return null
            return NewEventsListFollowedEventsByBotRequest(
                botId = readString(json.fields["bot_id"]),
                showedEventIds = readList(json.fields["showed_event_ids"]) { readString(it) },
                limit = readInt64(json.fields["limit"]),
            )
        }
    }
}
