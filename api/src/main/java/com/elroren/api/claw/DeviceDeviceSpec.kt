/*
 * Enumerates device specs, each with a numeric wire value: phone specs use 1 to 3 and PC specs use
 * 101 to 105.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeviceDeviceSpec(
  override val wireValue: BamValue,
) : BamWireEnum {
  PHONE8C24G(BamValue.NumberValue(1.0)),
  PHONE4C12G(BamValue.NumberValue(2.0)),
  PHONE2C6G(BamValue.NumberValue(3.0)),
  PC2C4G(BamValue.NumberValue(101.0)),
  PC4C8G(BamValue.NumberValue(102.0)),
  PC8C16G(BamValue.NumberValue(103.0)),
  PC16C32G(BamValue.NumberValue(104.0)),
  PC32C64G(BamValue.NumberValue(105.0)),
  ;

  companion object {
    /**
     * Returns the first entry whose wireText equals the input's, or null when none matches.
     */
    fun fromJson(value: BamValue?): DeviceDeviceSpec? =
      entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
