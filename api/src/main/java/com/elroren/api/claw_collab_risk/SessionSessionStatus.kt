/*
 * Maps the numeric session status codes 0 to 3 to named enum entries and resolves incoming values
 * back to an entry.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SessionSessionStatus(override val wireValue: BamValue) : BamWireEnum {
  Delete(BamValue.NumberValue(0.0)),
  Running(BamValue.NumberValue(1.0)),
  Idle(BamValue.NumberValue(2.0)),
  Ban(BamValue.NumberValue(3.0));

  companion object {
    /**
     * Matches on wire text rather than on BamValue identity. For example, NumberValue(2.0)
     * resolves to Idle, and a value that matches no entry gives null.
     */
    fun fromJson(value: BamValue?): SessionSessionStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
  }
}
