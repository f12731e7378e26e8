/*
 * Converts an image size option to and from a JSON object, including its label, its visibility and
 * default flags, and a nested list of ratio options. Reading goes through three levels: readList
 * walks the ratios element by element, readObject reads each element as an object, and
 * ResourceImageRatioOption.fromJson turns that object into a ratio option.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceImageSizeOption(
  val value: String? = null,
  val label: String? = null,
  val visible: Boolean? = null,
  val isDefault: Boolean? = null,
  val ratios: List<ResourceImageRatioOption>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "value" to bamValueOrNull(value),
      "label" to bamValueOrNull(label),
      "visible" to bamValueOrNull(visible),
      "is_default" to bamValueOrNull(isDefault),
      "ratios" to bamValueOrNull(ratios),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceImageSizeOption? {
      if (json == null) return null


      return ResourceImageSizeOption(
        value = readString(json.fields["value"]),
        label = readString(json.fields["label"]),
        visible = readBoolean(json.fields["visible"]),
        isDefault = readBoolean(json.fields["is_default"]),
        ratios = readList(json.fields["ratios"]) { value -> readObject(value) { value -> ResourceImageRatioOption.fromJson(value) } },
      )
    }
  }
}
