/*
 * Wraps the reply to a batch voice-playlist request: a list of VoiceVoice entries plus a numeric
 * status code and message. toJson writes the three fields under lowercase keys, and fromJson reads
 * back those same keys. fromJson builds each list element through VoiceVoice.fromJson.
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

data class VoiceBatchGetEventVoicePlaylistResponse(
    val voice: List<VoiceVoice>? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice" to bamValueOrNull(voice),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VoiceBatchGetEventVoicePlaylistResponse? {
            // Returns null only when json itself is null; otherwise an instance is always built,
            // whatever the fields hold.
            if (json == null) return null
            return VoiceBatchGetEventVoicePlaylistResponse(
                voice = readList(json.fields["voice"]) { v -> readObject(v) { VoiceVoice.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
