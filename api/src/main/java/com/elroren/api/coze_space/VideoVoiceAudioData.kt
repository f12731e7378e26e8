/*
 * Maps an audio item and its timed text lines to and from a BamValue object tree; fromJson and
 * toJson use the same snake_case keys, so a parsed value writes back under its original names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVoiceAudioData(
  val vid: String? = null,
  val url: String? = null,
  val mid: String? = null,
  val textList: List<VideoVoiceText>? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVoiceAudioData? {
      // A missing object yields null rather than an instance with every field null.
      if (json == null) return null
      // Each text_list entry is parsed on its own through VideoVoiceText.fromJson, so nested
      // segments follow that class's rules.
      return VideoVoiceAudioData(
        vid = readString(json.fields["vid"]),
        url = readString(json.fields["url"]),
        mid = readString(json.fields["mid"]),
        textList = readList(json.fields["text_list"]) { v -> readObject(v, VideoVoiceText::fromJson) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "vid" to bamValueOrNull(vid),
      "url" to bamValueOrNull(url),
      "mid" to bamValueOrNull(mid),
      "text_list" to bamValueOrNull(textList),
    )
  }
}
