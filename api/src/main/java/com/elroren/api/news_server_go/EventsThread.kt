/*
 * Pairs a thread identifier with a list of event identifiers and maps both to and from a BamValue
 * object. The snake_case keys written by toJson are the same keys that fromJson reads back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class EventsThread(
    val threadUuid: String? = null,
    val eventUuidSequence: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "thread_uuid" to bamValueOrNull(threadUuid),
            "event_uuid_sequence" to bamValueOrNull(eventUuidSequence),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsThread? {
            val obj = json ?: return null
            return EventsThread(
                threadUuid = readString(obj.fields["thread_uuid"]),
                eventUuidSequence = readList(obj.fields["event_uuid_sequence"]) { readString(it) },
            )
        }
    }
}
