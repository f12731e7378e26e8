/*
 * Lists the stages a subscription cycle can be in, each tied to a numeric wire value.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitSubscribeCycleStatus(override val wireValue: BamValue) : BamWireEnum {
  Init(BamValue.NumberValue(0.0)),
  Pending(BamValue.NumberValue(1.0)),
  Activated(BamValue.NumberValue(2.0)),
  Completed(BamValue.NumberValue(3.0)),
  Terminated(BamValue.NumberValue(4.0));

  companion object {
    /**
     * Scans entries in declaration order for the first whose wire text equals the input's, so an
     * input built as NumberValue(2.0) shares Activated's text.
     */
    fun fromJson(value: BamValue?): BenefitSubscribeCycleStatus? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
