/*
 * Converts a selectable voice option between a BamValue object and four nullable strings; fromJson
 * reads label, value, sample and color_code, and toJson writes back those same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVoiceOption(
  val label: String? = null,
  val value: String? = null,
  val sample: String? = null,
  val colorCode: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoVoiceOption? {
      // Null input returns null, so callers can pass an absent nested object straight through
      // without checking it first.
      if (json == null) return null
      return VideoVoiceOption(
        label = readString(json.fields["label"]),
        value = readString(json.fields["value"]),
        sample = readString(json.fields["sample"]),
        colorCode = readString(json.fields["color_code"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "label" to bamValueOrNull(label),
      "value" to bamValueOrNull(value),
      "sample" to bamValueOrNull(sample),
      "color_code" to bamValueOrNull(colorCode),
    )
  }
}
