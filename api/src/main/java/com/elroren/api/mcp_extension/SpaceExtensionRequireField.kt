/*
 * Holds one named string field and converts it to and from a BamValue object under the keys
 * field_name and field_value. fromJson must read the same keys that toJson writes.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** A required field with its name and value. */
data class SpaceExtensionRequireField(
  val fieldName: String? = null,
  val fieldValue: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "field_name" to bamValueOrNull(fieldName),
    "field_value" to bamValueOrNull(fieldValue)
  )

  companion object {
    // A null object returns null instead of a value with both fields null.
    fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionRequireField? {
      if (json == null) return null
      return SpaceExtensionRequireField(
        readString(json.fields["field_name"]),
        readString(json.fields["field_value"])
      )
    }
  }
}
