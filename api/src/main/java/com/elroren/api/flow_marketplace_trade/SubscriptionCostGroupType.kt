/*
 * Lists cost group types, each tied to a numeric wire value from 1 to 6.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SubscriptionCostGroupType(override val wireValue: BamValue) : BamWireEnum {
  Integration(BamValue.NumberValue(1.0)),
  ServiceHosting(BamValue.NumberValue(2.0)),
  Trace(BamValue.NumberValue(3.0)),
  LowCode(BamValue.NumberValue(4.0)),
  CloudDeviceHosting(BamValue.NumberValue(5.0)),
  Coze(BamValue.NumberValue(6.0));

  companion object {
    /**
     * Matching compares wire text on both sides, so NumberValue(3.0) resolves to Trace. An
     * unmatched value yields null from firstOrNull.
     */
    fun fromJson(value: BamValue?): SubscriptionCostGroupType? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
