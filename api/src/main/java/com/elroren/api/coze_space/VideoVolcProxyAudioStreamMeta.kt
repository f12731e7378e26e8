/*
 * Carries audio stream metadata under PascalCase keys (Duration, SampleRate, Bitrate, Codec),
 * unlike the lowercase keys of the voice types beside it; Duration and SampleRate are doubles and
 * Codec is a string.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoVolcProxyAudioStreamMeta(
  val duration: Double? = null,
  val sampleRate: Double? = null,
  val bitrate: String? = null,
  val codec: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyAudioStreamMeta? {
      if (json == null) return null
      return VideoVolcProxyAudioStreamMeta(
        duration = readDouble(json.fields["Duration"]),
        sampleRate = readDouble(json.fields["SampleRate"]),
        bitrate = readInt64(json.fields["Bitrate"]),
        codec = readString(json.fields["Codec"]),
      )
    }
  }

  /**
   * Bitrate is held as a String but goes through readInt64 and bamInt64NumberOrNull rather than
   * the string helpers, so its JSON form is handled as a 64-bit integer instead of plain text.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "Duration" to bamValueOrNull(duration),
      "SampleRate" to bamValueOrNull(sampleRate),
      "Bitrate" to bamInt64NumberOrNull(bitrate),
      "Codec" to bamValueOrNull(codec),
    )
  }
}
