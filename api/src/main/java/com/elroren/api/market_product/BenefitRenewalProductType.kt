/*
 * Maps renewal product kinds to numeric wire values and back; the lookup compares wire text, so an
 * unmatched input yields null rather than Unknown.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitRenewalProductType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Subscription(BamValue.NumberValue(1.0)),
  SeatNumberExtension(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): BenefitRenewalProductType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
