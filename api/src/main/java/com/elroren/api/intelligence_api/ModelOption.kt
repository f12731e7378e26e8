/*
 * Holds a label and value pair, both optional strings, that is written to and read from a BamValue
 * object under the same key names.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ModelOption(
  val label: String? = null,
  val value: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(label),
    "value" to bamValueOrNull(value),
  )

  public companion object {
    // A null input object yields null instead of a ModelOption.
    public fun fromJson(json: BamValue.ObjectValue?): ModelOption? = json?.let {
      ModelOption(
        label = readString(it.fields["label"]),
        value = readString(it.fields["value"]),
      )
    }
  }
}
