/*
 * Maps the kind of product being renewed to numeric wire codes 0 to 2.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRenewalProductType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Subscription(BamValue.NumberValue(1.0)),
  SeatNumberExtension(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * An input whose wireText equals that of NumberValue(2.0) yields SeatNumberExtension. A code
     * with no matching entry yields null.
     */
    fun fromJson(value: BamValue?): CommonRenewalProductType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
