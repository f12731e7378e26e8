/*
 * Maps the device spec availability states to the numeric wire codes 1 to 4 and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("unused")
public enum class DeviceSpecAvailability(
  public override val wireValue: BamValue,
) : BamWireEnum {
  AVAILABLE(BamValue.NumberValue(1.0)),
  NEEDUPGRADEPLAN(BamValue.NumberValue(2.0)),
  NOTALLOWEDDOWNGRADE(BamValue.NumberValue(3.0)),
  CURRENTSPEC(BamValue.NumberValue(4.0)),
  ;

  public companion object {
    public fun fromJson(value: BamValue?): DeviceSpecAvailability? {
      // Compares wire text rather than BamValue equality; an unmatched code, such as 5, gives
      // null.
      return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
