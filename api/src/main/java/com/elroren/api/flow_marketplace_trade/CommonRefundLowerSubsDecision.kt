/*
 * Maps the decision on a refund of lower subscriptions to numeric wire codes 1 to 3.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRefundLowerSubsDecision(override val wireValue: BamValue) : BamWireEnum {
  Pending(BamValue.NumberValue(1.0)),
  Refund(BamValue.NumberValue(2.0)),
  Retain(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Returns the first entry whose wireText equals that of the input, or null if the input is
     * null or matches no entry.
     */
    fun fromJson(value: BamValue?): CommonRefundLowerSubsDecision? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
