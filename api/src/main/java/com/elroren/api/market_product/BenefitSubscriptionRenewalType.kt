/*
 * Enumerates how a benefit subscription renews, with Unknown on 0 and the manual, automatic and
 * no-renewal choices on 1 to 3.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitSubscriptionRenewalType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  ManualRenewal(BamValue.NumberValue(1.0)),
  AutoRenewal(BamValue.NumberValue(2.0)),
  DontRenewal(BamValue.NumberValue(3.0));

  companion object {
    /**
     * Matches by wire text, and unmatched input returns null.
     */
    fun fromJson(value: BamValue?): BenefitSubscriptionRenewalType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
