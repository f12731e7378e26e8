/*
 * Names the two right groups and the numbers that stand for them on the wire.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SubscriptionRightGroup(override val wireValue: BamValue) : BamWireEnum {
  Coze(BamValue.NumberValue(1.0)),
  CozeCode(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Matches by comparing wire text, not by BamValue equality. An unknown value gives null.
     */
    fun fromJson(value: BamValue?): SubscriptionRightGroup? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
  }
}
