/*
 * Names an event and a language to ask for that event's voice info. Unlike the response types, it
 * uses capitalised keys ("EventId", "Lang"). toJson and fromJson must keep the same spelling for
 * fields to carry across a round trip.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceGetEventVoiceInfoRequest(
    val eventId: String? = null,
    val lang: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "EventId" to bamValueOrNull(eventId),
        "Lang" to bamValueOrNull(lang)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoiceInfoRequest? {
            // Only a null object gives null.
            if (json == null) return null
            return VoiceGetEventVoiceInfoRequest(
                eventId = readString(json.fields["EventId"]),
                lang = readString(json.fields["Lang"])
            )
        }
    }
}
