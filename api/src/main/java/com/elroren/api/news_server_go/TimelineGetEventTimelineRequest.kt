/*
 * Carries the event id for a timeline lookup, written to and read from a single EventId key with
 * capital E and I.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TimelineGetEventTimelineRequest(
    val eventId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "EventId" to bamValueOrNull(eventId),
    )

    companion object {
        // A null object gives null, and any other object gives a request whose eventId comes from
        // EventId.
        fun fromJson(json: BamValue.ObjectValue?): TimelineGetEventTimelineRequest? = json?.let {
            TimelineGetEventTimelineRequest(
                eventId = readString(it.fields["EventId"]),
            )
        }
    }
}
