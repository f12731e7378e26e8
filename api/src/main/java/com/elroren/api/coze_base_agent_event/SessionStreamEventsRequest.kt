/*
 * Models the request for streaming a session's events, carrying a session id and an after_id,
 * converted to and from a BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionStreamEventsRequest(
    val sessionId: String? = null,
    val afterId: String? = null
) : BamJsonSerializable {
    /**
     * session_id uses the same int64 number helpers as SessionSendEventsRequest, while after_id is
     * written and read as a plain string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "after_id" to bamValueOrNull(afterId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionStreamEventsRequest? {
            if (json == null) return null
            return SessionStreamEventsRequest(
                sessionId = readInt64(json.fields["session_id"]),
                afterId = readString(json.fields["after_id"])
            )
        }
    }
}
