/*
 * Maps refresh types to numeric wire codes 1 to 3 and back, matching incoming values by their wire
 * text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonFreeQuotaRefreshType(override val wireValue: BamValue) : BamWireEnum {
  Infinity(BamValue.NumberValue(1.0)),
  Hourly(BamValue.NumberValue(2.0)),
  Daily(BamValue.NumberValue(3.0));
  companion object {
    /**
     * An unmatched code such as NumberValue(4.0) yields null.
     */
    fun fromJson(value: BamValue?): CommonFreeQuotaRefreshType? = CommonFreeQuotaRefreshType.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
