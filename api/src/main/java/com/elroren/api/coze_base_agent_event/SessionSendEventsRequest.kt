/*
 * Models the request body that sends a batch of input events to a session, converting between this
 * data class and a BamValue object keyed by session_id and events; toJson and fromJson use the
 * same keys, so a round trip keeps both fields.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class SessionSendEventsRequest(
    val sessionId: String? = null,
    val events: List<SessionInputEvent>? = null
) : BamJsonSerializable {
    /**
     * sessionId is a String in Kotlin but is written with bamInt64NumberOrNull and read with
     * readInt64, so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "events" to bamValueOrNull(events)
    )

    companion object {
        // A null object gives null; otherwise each element of events goes through readObject to
        // SessionInputEvent.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SessionSendEventsRequest? {
            if (json == null) return null
            return SessionSendEventsRequest(
                sessionId = readInt64(json.fields["session_id"]),
                events = readList(json.fields["events"]) { value -> readObject(value) { SessionInputEvent.fromJson(it) } }
            )
        }
    }
}
