/*
 * Holds a voice preview's version, text, audio and md5 as optional strings, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelVoicePreview(
  val version: String? = null,
  val previewText: String? = null,
  val previewAudio: String? = null,
  val md5: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "version" to bamValueOrNull(version),
    "preview_text" to bamValueOrNull(previewText),
    "preview_audio" to bamValueOrNull(previewAudio),
    "md5" to bamValueOrNull(md5),
  )

  companion object {
    // Returns null only when json is null; a missing key just leaves that property null, so a
    // partial object still parses.
    fun fromJson(json: BamValue.ObjectValue?): ModelVoicePreview? = json?.let {
      ModelVoicePreview(
      version = json.fields["version"]?.readString(),
      previewText = json.fields["preview_text"]?.readString(),
      previewAudio = json.fields["preview_audio"]?.readString(),
      md5 = json.fields["md5"]?.readString(),
      )
    }
  }
}
