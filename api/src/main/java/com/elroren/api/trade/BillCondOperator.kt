/*
 * Maps the numeric wire values 1 and 2 to the greater-than and less-than comparisons of a bill
 * condition.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 比较操作符 */
public enum class BillCondOperator(override val wireValue: BamValue) : BamWireEnum {
  /** > */
  Larger(BamValue.NumberValue(1.0)),

  /** < */
  Less(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Compares each entry's wire text with the input's, so an unrecognised value yields null.
     */
    public fun fromJson(value: BamValue?): BillCondOperator? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
