/*
 * Enumerates two device types, MOBILE with wire value 1 and COMPUTER with 2.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeviceDeviceType(
  override val wireValue: BamValue,
) : BamWireEnum {
  MOBILE(BamValue.NumberValue(1.0)),
  COMPUTER(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches on wireText, as the spec enum does, and gives null when nothing matches.
     */
    fun fromJson(value: BamValue?): DeviceDeviceType? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
