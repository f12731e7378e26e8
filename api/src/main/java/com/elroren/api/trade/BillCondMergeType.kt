/*
 * Maps the numeric wire values 1 and 2 to the AND and OR ways of combining bill conditions.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 计算方式 */
public enum class BillCondMergeType(override val wireValue: BamValue) : BamWireEnum {
  /** 积 */
  AND(BamValue.NumberValue(1.0)),

  /** 和 */
  OR(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Compares each entry's wire text with the input's, so an unrecognised value yields null.
     */
    public fun fromJson(value: BamValue?): BillCondMergeType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
