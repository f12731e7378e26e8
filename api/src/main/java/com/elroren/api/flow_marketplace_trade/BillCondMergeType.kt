/*
 * Enumerates two ways of merging bill conditions, AND and OR, each bound to a numeric wire value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillCondMergeType(override val wireValue: BamValue) : BamWireEnum {
  AND(BamValue.NumberValue(1.0)),
  OR(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Matches by comparing wire text, and returns null when no entry's text equals the input's.
     */
    fun fromJson(value: BamValue?): BillCondMergeType? = BillCondMergeType.entries.firstOrNull { getWireText(it.wireValue) == (value?.let { getWireText(it) }) }
  }
}
