/*
 * Encodes a monetization mode as a number on the wire, with Draft on 1 and Released on 2; fromJson
 * returns null for any value that no entry matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotBotMonetizationMode(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Draft(BamValue.NumberValue(1.0)),
  Released(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): BotBotMonetizationMode? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
