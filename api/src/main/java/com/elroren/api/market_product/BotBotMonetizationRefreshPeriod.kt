/*
 * Enumerates refresh periods for monetization, from Never through Day, Week and Month on wire
 * numbers 1 to 4, with Unknown on 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotBotMonetizationRefreshPeriod(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Never(BamValue.NumberValue(1.0)),
  Day(BamValue.NumberValue(2.0)),
  Week(BamValue.NumberValue(3.0)),
  Month(BamValue.NumberValue(4.0));

  companion object {
    /**
     * When no entry matches by wire text, the result is null, not Unknown.
     */
    fun fromJson(value: BamValue?): BotBotMonetizationRefreshPeriod? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
