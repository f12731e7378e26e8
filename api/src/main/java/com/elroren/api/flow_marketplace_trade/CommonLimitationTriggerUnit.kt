/*
 * Maps eight time units for limitation triggers to wire codes 0 to 7 and resolves incoming values
 * back by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonLimitationTriggerUnit(override val wireValue: BamValue) : BamWireEnum {
  Never(BamValue.NumberValue(0.0)),
  Minute(BamValue.NumberValue(1.0)),
  Hour(BamValue.NumberValue(2.0)),
  Day(BamValue.NumberValue(3.0)),
  Month(BamValue.NumberValue(4.0)),
  /**
   * Second, Week and Year hold codes 5 to 7, after Month at 4, so the codes are not ordered by
   * unit length.
   */
  Second(BamValue.NumberValue(5.0)),
  Week(BamValue.NumberValue(6.0)),
  Year(BamValue.NumberValue(7.0));
  companion object {
    fun fromJson(value: BamValue?): CommonLimitationTriggerUnit? = CommonLimitationTriggerUnit.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
