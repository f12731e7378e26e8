/*
 * Holds the result of splitting a video's audio into a voice track and a background track, each
 * with its own vid, URL and name, plus a duration. toJson writes the fields under snake_case keys,
 * and the companion fromJson reads the same keys back. A field added or renamed in one must be
 * changed in the other too.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoSeparateVoiceRespPayload(
  val voiceAudioVid: String? = null,
  val voiceAudioUrl: String? = null,
  val backgroundAudioVid: String? = null,
  val backgroundAudioUrl: String? = null,
  val duration: String? = null,
  val voiceAudioName: String? = null,
  val backgroundAudioName: String? = null,
) : BamJsonSerializable {
  /**
   * Duration is stored as a String but written with bamInt64NumberOrNull, and fromJson reads it
   * with readInt64, so a type change must touch both calls.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "voice_audio_vid" to bamValueOrNull(voiceAudioVid),
      "voice_audio_url" to bamValueOrNull(voiceAudioUrl),
      "background_audio_vid" to bamValueOrNull(backgroundAudioVid),
      "background_audio_url" to bamValueOrNull(backgroundAudioUrl),
      "duration" to bamInt64NumberOrNull(duration),
      "voice_audio_name" to bamValueOrNull(voiceAudioName),
      "background_audio_name" to bamValueOrNull(backgroundAudioName),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoSeparateVoiceRespPayload? {
      // A null object gives a null payload rather than one with every field empty.
      if (json == null) return null
      return VideoSeparateVoiceRespPayload(
        voiceAudioVid = json.fields["voice_audio_vid"].readString(),
        voiceAudioUrl = json.fields["voice_audio_url"].readString(),
        backgroundAudioVid = json.fields["background_audio_vid"].readString(),
        backgroundAudioUrl = json.fields["background_audio_url"].readString(),
        duration = json.fields["duration"].readInt64(),
        voiceAudioName = json.fields["voice_audio_name"].readString(),
        backgroundAudioName = json.fields["background_audio_name"].readString()
      )
    }
  }
}
