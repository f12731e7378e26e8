/*
 * Defines the trade configuration keys, each bound to a numeric wire value from 0 to 5, and turns
 * an incoming wire value back into its key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class SecurityTradeConfKey(
  override val wireValue: BamValue,
) : BamWireEnum {
  SceneSwitch(BamValue.NumberValue(0.0)),
  BenefitLimitation(BamValue.NumberValue(1.0)),
  WorkSpace(BamValue.NumberValue(2.0)),
  Activity(BamValue.NumberValue(3.0)),
  ActivityDuration(BamValue.NumberValue(4.0)),
  RetentionPopup(BamValue.NumberValue(5.0)),
  ;

  public companion object {
    public fun fromJson(`value`: BamValue?): SecurityTradeConfKey? {
      for (kind in entries) {
        // The match compares the getWireText form of both sides rather than the BamValue objects,
        // and the first entry in declaration order that matches is returned.
        if (getWireText(kind.wireValue) == `value`?.let { getWireText(it) }) {
          return kind
        }
      }
      return null
    }
  }
}
