/*
 * Converts a voice preview record of four strings (version, preview text, preview audio and md5)
 * to and from a BamValue object. toJson and the companion fromJson use the same four keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundVoicePreview(
    val version: String? = null,
    val previewText: String? = null,
    val previewAudio: String? = null,
    val md5: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "version" to version.bamValueOrNull(),
          "preview_text" to previewText.bamValueOrNull(),
          "preview_audio" to previewAudio.bamValueOrNull(),
          "md5" to md5.bamValueOrNull(),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundVoicePreview? {
      if (json == null) {
        return null
      }
      // All four arguments are Strings passed by position, so a change in constructor order would
      // compile but swap values.
      return PlaygroundVoicePreview(
          readString(json.fields["version"]),
          readString(json.fields["preview_text"]),
          readString(json.fields["preview_audio"]),
          readString(json.fields["md5"]),
      )
    }
  }
}
