/*
 * Holds a numeric range made of a minimum, a maximum and a default value. It maps to and from an
 * object keyed "min", "max" and "default_value".
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class ResourceIntegerRangeConstraint(
    public val min: Double? = null,
    public val max: Double? = null,
    public val defaultValue: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "min" to bamValueOrNull(min),
      "max" to bamValueOrNull(max),
      "default_value" to bamValueOrNull(defaultValue),
    )

    public companion object {
        // Every bound is read as a Double, so a bound of 5 comes back as 5.0. This parser does not
        // check that min is at most max or that defaultValue lies between them.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceIntegerRangeConstraint? {
            if (json == null) return null
              val obj = json.fields
              return ResourceIntegerRangeConstraint(
                min = readDouble(obj["min"]),
                max = readDouble(obj["max"]),
                defaultValue = readDouble(obj["default_value"]),
              )
        }
    }
}
