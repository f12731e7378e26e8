/*
 * Carries the list of event ids in the send-events result, stored under the event_ids key in both
 * toJson and fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SessionSendEventsResult(
    val eventIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_ids" to bamValueOrNull(eventIds)
    )

    companion object {
        // A null object gives null; each list element is read with readString, so these ids stay
        // strings rather than int64 numbers.
        fun fromJson(json: BamValue.ObjectValue?): SessionSendEventsResult? {
            if (json == null) return null
            return SessionSendEventsResult(
                eventIds = readList(json.fields["event_ids"]) { value -> readString(value) }
            )
        }
    }
}
