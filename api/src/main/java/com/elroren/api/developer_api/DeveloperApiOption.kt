/*
 * Holds one label and value string pair. toJson writes it under the keys label and value, and
 * fromJson reads the same keys back, returning null only when given a null object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiOption(
  val label: String? = null,
  val value: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(value),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiOption? {
      if (json == null) return null
      // The arguments are positional, so their order must follow the constructor: label first,
      // then value.
      return DeveloperApiOption(
        readString(json.fields["label"]),
        readString(json.fields["value"]),
      )
    }
  }
}
