/*
 * Asks for the playlist of one event in a given language and speaker. The three capitalised keys
 * that toJson writes are the ones fromJson reads. Every field defaults to null, so a request can
 * be built with any subset set.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VoiceGetEventVoicePlaylistRequest(
    val eventId: String? = null,
    val lang: String? = null,
    val speaker: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "EventId" to bamValueOrNull(eventId),
        "Lang" to bamValueOrNull(lang),
        "Speaker" to bamValueOrNull(speaker)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoicePlaylistRequest? {
            // Returns null only for a null object; otherwise each field is read independently of
            // the others.
            if (json == null) return null
            return VoiceGetEventVoicePlaylistRequest(
                eventId = readString(json.fields["EventId"]),
                lang = readString(json.fields["Lang"]),
                speaker = readString(json.fields["Speaker"])
            )
        }
    }
}
