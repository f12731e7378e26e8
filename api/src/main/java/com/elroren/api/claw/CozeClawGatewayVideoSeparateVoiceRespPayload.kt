/*
 * Converts this response payload between its Kotlin form and a BamValue object. The two audio file
 * fields hold nested VideoCommonVideoFile objects, and duration is stored as a String but goes
 * through the Int64 helpers. The two names are plain strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoSeparateVoiceRespPayload(
    val voiceAudioFile: VideoCommonVideoFile? = null,
    val backgroundAudioFile: VideoCommonVideoFile? = null,
    val duration: String? = null,
    val voiceAudioName: String? = null,
    val backgroundAudioName: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson below. voice_audio_file and
     * background_audio_file are the only keys whose values are objects rather than scalars.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice_audio_file" to voiceAudioFile.bamValueOrNull(),
        "background_audio_file" to backgroundAudioFile.bamValueOrNull(),
        "duration" to duration.bamInt64NumberOrNull(),
        "voice_audio_name" to voiceAudioName.bamValueOrNull(),
        "background_audio_name" to backgroundAudioName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoSeparateVoiceRespPayload? {
            if (json == null) return null
            return CozeClawGatewayVideoSeparateVoiceRespPayload(
                voiceAudioFile = json.fields["voice_audio_file"].readObject { VideoCommonVideoFile.fromJson(it) },
                backgroundAudioFile = json.fields["background_audio_file"].readObject { VideoCommonVideoFile.fromJson(it) },
                duration = json.fields["duration"].readInt64(),
                voiceAudioName = json.fields["voice_audio_name"].readString(),
                backgroundAudioName = json.fields["background_audio_name"].readString(),
            )
        }
    }
}
