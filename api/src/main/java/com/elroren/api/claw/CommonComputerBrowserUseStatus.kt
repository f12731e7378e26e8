/*
 * Lists the session states of computer or browser use with wire codes 1 to 4.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonComputerBrowserUseStatus(override val wireValue: BamValue) : BamWireEnum {
  Running(BamValue.NumberValue(1.0)),
  Waiting(BamValue.NumberValue(2.0)),
  Terminated(BamValue.NumberValue(3.0)),
  Finish(BamValue.NumberValue(4.0));

  companion object {
    fun fromJson(value: BamValue?): CommonComputerBrowserUseStatus? {
      // Returns the entry with matching wire text, so 0 or 5 gives null.
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
