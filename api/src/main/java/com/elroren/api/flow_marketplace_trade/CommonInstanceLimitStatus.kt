/*
 * Maps the two limit states to wire codes 1 and 2 and resolves incoming values back by comparing
 * wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInstanceLimitStatus(override val wireValue: BamValue) : BamWireEnum {
  UnLimited(BamValue.NumberValue(1.0)),
  Limited(BamValue.NumberValue(2.0));
  companion object {
    /**
     * Unmatched codes give null.
     */
    fun fromJson(value: BamValue?): CommonInstanceLimitStatus? = CommonInstanceLimitStatus.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
