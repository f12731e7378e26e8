/*
 * Maps one page of event summaries between this data class and a BamValue object. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back. Renaming a key on
 * one side alone breaks the round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsListEvent(
    val events: List<EventsEventBasicInfo?>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "events" to bamValueOrNull(events),
            "has_more" to bamValueOrNull(hasMore),
            "next_cursor" to bamValueOrNull(nextCursor),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsListEvent? {
            if (json == null) return null
            return EventsListEvent(
                events = readList(json.fields["events"]) { readObject(it) { EventsEventBasicInfo.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"]),
            )
        }
    }
}
