/*
 * Holds a label and value string pair with the same keys and shape as DeveloperApiOption. fromJson
 * returns null only for a null object and otherwise reads both keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiOptions(
  val label: String? = null,
  val value: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(value),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiOptions? {
      if (json == null) return null
      // The arguments are positional, so label must come before value to match the constructor.
      return DeveloperApiOptions(
        readString(json.fields["label"]),
        readString(json.fields["value"]),
      )
    }
  }
}
