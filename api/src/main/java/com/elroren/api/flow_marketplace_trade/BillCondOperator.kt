/*
 * Enumerates two bill condition operators, Larger and Less, each tied to a numeric wire value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCondOperator(override val wireValue: BamValue) : BamWireEnum {
  Larger(BamValue.NumberValue(1.0)),
  Less(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Looks up the entry whose wire text equals the input's, so unmatched input gives null.
     */
    fun fromJson(value: BamValue?): BillCondOperator? = BillCondOperator.entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
  }
}
