/*
 * Maps each computer status to a numeric wire value, 1.0 through 10.0, and resolves a received
 * BamValue back to a status.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class DeviceComputerStatus(override val wireValue: BamValue) : BamWireEnum {
  IDLE(BamValue.NumberValue(1.0)),
  INTERRUPTED(BamValue.NumberValue(2.0)),
  REBOOTING(BamValue.NumberValue(3.0)),
  INITIALIZING(BamValue.NumberValue(4.0)),
  ARREARS(BamValue.NumberValue(5.0)),
  RUNNING(BamValue.NumberValue(6.0)),
  RESERVED(BamValue.NumberValue(7.0)),
  SCALING(BamValue.NumberValue(8.0)),
  ASSIGNFAILED(BamValue.NumberValue(9.0)),
  BUSY(BamValue.NumberValue(10.0));

  public companion object {
    /**
     * Matches on wireText rather than the values themselves, so NumberValue(6.0) finds RUNNING; a
     * value matching no entry yields null.
     */
    public fun fromJson(value: BamValue?): DeviceComputerStatus? =
      entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
  }
}
