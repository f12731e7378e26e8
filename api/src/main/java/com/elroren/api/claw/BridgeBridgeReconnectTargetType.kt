/*
 * Names the kinds of target a bridge reconnect can address, with codes 1 to 3 and no zero entry.
 * Lookup returns null when no wire text matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BridgeBridgeReconnectTargetType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Device(BamValue.NumberValue(1.0)),
  Project(BamValue.NumberValue(2.0)),
  Agent(BamValue.NumberValue(3.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): BridgeBridgeReconnectTargetType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
