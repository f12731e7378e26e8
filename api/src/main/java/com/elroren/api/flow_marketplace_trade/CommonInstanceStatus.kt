/*
 * Maps nine instance lifecycle states to consecutive wire codes 0 through 8 and resolves incoming
 * values back to an entry by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInstanceStatus(override val wireValue: BamValue) : BamWireEnum {
  /**
   * Creating is code 0, so a zero value is a real state here and not a missing one.
   */
  InstanceStatusCreating(BamValue.NumberValue(0.0)),
  Running(BamValue.NumberValue(1.0)),
  InstanceStatusFailed(BamValue.NumberValue(2.0)),
  UnsubsRecycled(BamValue.NumberValue(3.0)),
  ExpiredClosed(BamValue.NumberValue(4.0)),
  ExpiredRecycled(BamValue.NumberValue(5.0)),
  InstanceStatusOverdueShutdown(BamValue.NumberValue(6.0)),
  InstanceStatusOverdueRecycled(BamValue.NumberValue(7.0)),
  InstanceStatusTerminatedShutdown(BamValue.NumberValue(8.0));
  companion object {
    fun fromJson(value: BamValue?): CommonInstanceStatus? = CommonInstanceStatus.entries.firstOrNull { entry ->
    getWireText(entry.wireValue) == (value?.let { v -> getWireText(v) }) }
  }
}
