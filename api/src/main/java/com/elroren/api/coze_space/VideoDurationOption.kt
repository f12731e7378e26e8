/*
 * Carries one duration choice, a label to show and its value kept as text, and converts it to and
 * from a BamValue object keyed label and value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoDurationOption(
  /**
   * Duration display label.
   */
  val label: String? = null,
  /**
   * Duration value, string type.
   */
  val value: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(value)
  )

  companion object {
    // Returns null only for a null object; a key missing from fields is looked up as null and
    // passed to readString.
    fun fromJson(json: BamValue.ObjectValue?): VideoDurationOption? =
        json?.let {
          VideoDurationOption(
            label = readString(json.fields["label"]),
            value = readString(json.fields["value"])
          )
        }

  }
}
