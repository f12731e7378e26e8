/*
 * Maps a playlist response between typed Kotlin fields and a BamValue object: toJson writes each
 * field under its wire key, and fromJson reads the same keys back, handing the nested voice object
 * to VoiceVoice.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class VoiceGetEventVoicePlaylistResponse(
    val voice: VoiceVoice? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice" to bamValueOrNull(voice),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null input returns null before any field is read, so callers must handle a null result
        // as well as null fields.
        fun fromJson(json: BamValue.ObjectValue?): VoiceGetEventVoicePlaylistResponse? {
            val obj = json ?: return null
            return VoiceGetEventVoicePlaylistResponse(
                voice = readObject(obj.fields["voice"]) { VoiceVoice.fromJson(it) },
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
            )
        }
    }
}
