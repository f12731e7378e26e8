/*
 * Holds a text part made of kind and text strings, serialized under keys of the same names.
 * fromJson reverses toJson and returns null only when given a null object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiTextPart(
  val kind: String? = null,
  val text: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "kind" to bamValueOrNull(kind),
    "text" to bamValueOrNull(text),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiTextPart? {
      if (json == null) return null
      return OpenapiTextPart(
        kind = readString(json.fields["kind"]),
        text = readString(json.fields["text"]),
      )
    }
  }
}
