/*
 * Holds the event-feedback request body, an event UUID and a bot id, and maps it to and from a
 * BamValue object under the keys event_uuid and bot_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class InterestListEventFeedbackOptionRequest(
    val eventUuid: String? = null,
    val botId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // botId is a String in Kotlin but goes through the int64 helpers when both written and
        // read, so those two helpers must be changed together.
        return bamObject(
            "event_uuid" to bamValueOrNull(eventUuid),
            "bot_id" to bamInt64NumberOrNull(botId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InterestListEventFeedbackOptionRequest? {
            if (json == null) return null
            return InterestListEventFeedbackOptionRequest(
                eventUuid = readString(json.fields["event_uuid"]),
                botId = readInt64(json.fields["bot_id"])
            )
        }
    }
}
