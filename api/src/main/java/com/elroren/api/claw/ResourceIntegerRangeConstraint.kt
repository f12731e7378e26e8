/*
 * Holds an optional numeric range with min, max and default values, all kept as Double. It
 * converts the range to and from a JSON object whose keys match the property names, except
 * default_value. Nothing here checks that defaultValue lies between min and max.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ResourceIntegerRangeConstraint(
  val min: Double? = null,
  val max: Double? = null,
  val defaultValue: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "min" to bamValueOrNull(min),
      "max" to bamValueOrNull(max),
      "default_value" to bamValueOrNull(defaultValue),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceIntegerRangeConstraint? {
      // Null input yields null instead of a constraint with no bounds set.
      if (json == null) return null


      return ResourceIntegerRangeConstraint(
        min = readDouble(json.fields["min"]),
        max = readDouble(json.fields["max"]),
        defaultValue = readDouble(json.fields["default_value"]),
      )
    }
  }
}
