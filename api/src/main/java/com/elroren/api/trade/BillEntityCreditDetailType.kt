/*
 * Maps the credit detail type numbers 0 to 3 on the wire to named constants.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BillEntityCreditDetailType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  None(wireValue = BamValue.NumberValue(value = 0.0)),
  RequestDetail(wireValue = BamValue.NumberValue(value = 1.0)),
  ResourceDistribution(wireValue = BamValue.NumberValue(value = 2.0)),
  DailyReport(wireValue = BamValue.NumberValue(value = 3.0));

  public companion object {
    public fun fromJson(value: BamValue?): BillEntityCreditDetailType? {
      val wire = value?.getWireText()
      // Matching compares wire text rather than raw numbers, and a value that matches no entry
      // yields null instead of throwing.
      return entries.find { entry -> entry.wireValue.getWireText() == wire }
    }
  }
}
