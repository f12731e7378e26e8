/*
 * Holds a request naming one event uuid and a list of displayed event uuid strings, and converts
 * it to and from a BamValue object. The keys end in "uuid" and "uuids", not "ids" as in the
 * recommend request, so the two lists are not interchangeable on the wire.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeEventListRelatedEventsRequest(
    val eventUuid: String? = null,
    val displayedEventUuids: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "event_uuid" to bamValueOrNull(eventUuid),
            "displayed_event_uuids" to bamValueOrNull(displayedEventUuids)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeEventListRelatedEventsRequest? {
            if (json == null) return null
            // A null object gives null. Otherwise displayed_event_uuids is read element by element
            // with readString, matching the string list that toJson writes.
            return CozeEventListRelatedEventsRequest(
                eventUuid = readString(json.fields["event_uuid"]),
                displayedEventUuids = readList(json.fields["displayed_event_uuids"]) { i -> readString(i) }
            )
        }
    }
}
