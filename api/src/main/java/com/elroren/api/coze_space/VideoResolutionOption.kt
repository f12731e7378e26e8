/*
 * Maps a label and value pair, both optional strings, to and from a BamValue object under keys of
 * the same names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoResolutionOption(
  val label: String? = null,
  val value: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(value)
  )

  companion object {
    // Returns null only for a null object. Any other object has both keys read through readString.
    fun fromJson(json: BamValue.ObjectValue?): VideoResolutionOption? {
      if (json == null) return null
      return VideoResolutionOption(
        label = readString(json.fields["label"]),
        value = readString(json.fields["value"])
      )
    }
  }
}
