/*
 * Models the voice-info reply: a status code, a message, an event title and a list of
 * VoiceVoiceTimeInfo entries. toJson writes the four fields under lowercase keys, and fromJson
 * reads the same keys. Each list element goes through readObject and then
 * VoiceVoiceTimeInfo.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VoiceGetEventVoiceInfoResponse(
    val code: Double? = null,
    val message: String? = null,
    val title: String? = null,
    val voices: List<VoiceVoiceTimeInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "title" to bamValueOrNull(title),
        "voices" to bamValueOrNull(voices)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoiceInfoResponse? {
            if (json == null) return null
            return VoiceGetEventVoiceInfoResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                title = readString(json.fields["title"]),
                voices = readList(json.fields["voices"]) { v -> readObject(v) { VoiceVoiceTimeInfo.fromJson(it) } }
            )
        }
    }
}
