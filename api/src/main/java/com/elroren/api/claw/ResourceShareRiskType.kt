/*
 * Maps risk types to numeric wire values 0 to 3 and finds the type that matches an incoming
 * BamValue.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceShareRiskType(override val wireValue: BamValue) : BamWireEnum {
  None(BamValue.NumberValue(0.0)),
  UIDEverPunished(BamValue.NumberValue(1.0)),
  UIDPunished(BamValue.NumberValue(2.0)),
  URLViolated(BamValue.NumberValue(3.0));

  companion object {
    /**
     * Matches on the getWireText of both sides rather than on BamValue equality. The first entry
     * that matches wins, and no match gives null.
     */
    fun fromJson(value: BamValue?): ResourceShareRiskType? = ResourceShareRiskType.entries.firstOrNull { getWireText(it.wireValue) == value?.let {
        getWireText(it)
      } }
  }
}
