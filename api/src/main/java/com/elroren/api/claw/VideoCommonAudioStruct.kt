/*
 * Describes audio as a voice string plus an optional sample file, under the keys "voice" and
 * "voice_sample". fromJson reads the string directly and hands the sample object to
 * VideoCommonRefFile.fromJson.
 */
package com.elroren.api.claw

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

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoCommonAudioStruct? {
      // Returns null for a null input instead of an object with both fields null.
      if (json == null) return null
      return VideoCommonAudioStruct(
        voice = readString(json.fields["voice"]),
        voiceSample = readObject(json.fields["voice_sample"]) { item -> VideoCommonRefFile.fromJson(item) },
      )
    }
  }
}
