/*
 * Gives each audit state a numeric wire value and resolves a BamValue back to its state.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitBenefitExtensionAuditStatus(override val wireValue: BamValue) : BamWireEnum {
  Auditing(BamValue.NumberValue(1.0)),
  Reject(BamValue.NumberValue(2.0)),
  Pass(BamValue.NumberValue(3.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): BenefitBenefitExtensionAuditStatus? {
      val target = value?.let(::getWireText)
      // Matching compares the getWireText of the input and of each entry rather than BamValue
      // equality; no match returns null.
      return entries.firstOrNull { getWireText(it.wireValue) == target }
    }
  }
}
