/*
 * Maps item status codes to and from their numeric wire values.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BenefitBenefitTypeInfoItemStatus(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Active(BamValue.NumberValue(1.0)),
  Expired(BamValue.NumberValue(2.0)),
  Frozen(BamValue.NumberValue(3.0)),
  Refunded(BamValue.NumberValue(4.0)),
  Cancel(BamValue.NumberValue(5.0)),
  Pending(BamValue.NumberValue(6.0)),
  Invalid(BamValue.NumberValue(8.0)),
  ;

  public companion object {
    /**
     * Compares the wire text of both sides and returns the first entry that agrees. No entry
     * carries 7, so that value, like any unlisted one, yields null.
     */
    public fun fromJson(value: BamValue?): BenefitBenefitTypeInfoItemStatus? = entries.firstOrNull {
        it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
