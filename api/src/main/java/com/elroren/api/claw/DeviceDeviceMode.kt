/*
 * Maps local and cloud storage modes to wire numbers 1.0 and 2.0 and resolves a received value by
 * its wireText, yielding null when no mode matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeviceDeviceMode(override val wireValue: BamValue) : BamWireEnum {
  LOCALSTORAGE(BamValue.NumberValue(1.0)),
  CLOUDSTORAGE(BamValue.NumberValue(2.0));

  public companion object {
    public fun fromJson(value: BamValue?): DeviceDeviceMode? =
      entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
  }
}
