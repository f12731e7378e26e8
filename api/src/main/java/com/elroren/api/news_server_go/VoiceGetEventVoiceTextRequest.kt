/*
 * Carries the event id and language of a voice-text request, converting them to and from a
 * BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceGetEventVoiceTextRequest(
    val eventId: String? = null,
    val lang: String? = null,
) : BamJsonSerializable {
    /**
     * These keys are capitalized, unlike the lowercase snake_case keys of the response types, so
     * toJson and fromJson must keep the same spelling to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "EventId" to bamValueOrNull(eventId),
        "Lang" to bamValueOrNull(lang),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoiceTextRequest? {
            val obj = json ?: return null
            return VoiceGetEventVoiceTextRequest(
                eventId = readString(obj.fields["EventId"]),
                lang = readString(obj.fields["Lang"]),
            )
        }
    }
}
