/*
 * Wraps a single nullable voice string and converts it to and from a BamValue object under the key
 * voice.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyAudioStruct(
  val voice: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyAudioStruct? {
      // A null object gives null; an object lacking voice still yields an instance.
      if (json == null) return null
      return VideoVolcProxyAudioStruct(
        voice = readString(json.fields["voice"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "voice" to bamValueOrNull(voice),
    )
  }
}
