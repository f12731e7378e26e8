/*
 * Pairs a voice string with an optional sample file reference and converts both to and from a wire
 * object. The sample is written through bamValueOrNull and read back through
 * VideoCommonRefFile.fromJson.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoCommonAudioStruct(
    val voice: String? = null,
    val voiceSample: VideoCommonRefFile? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "voice" to bamValueOrNull(voice),
        "voice_sample" to bamValueOrNull(voiceSample),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCommonAudioStruct? {
            if (json == null) return null
            return VideoCommonAudioStruct(
                voice = readString(json.fields["voice"]),
                voiceSample = readObject(json.fields["voice_sample"]) { VideoCommonRefFile.fromJson(it) },
            )
        }
    }
}
