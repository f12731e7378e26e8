/*
 * Export task kinds, each tied to a numeric wire value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BillExportTaskType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  EntityCreditBill(BamValue.NumberValue(1.0)),
  CreditRequestDetail(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Matches on wireText, so a value whose text equals that of NumberValue(2.0) yields
     * CreditRequestDetail, and no match gives null.
     */
    public fun fromJson(value: BamValue?): BillExportTaskType? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
