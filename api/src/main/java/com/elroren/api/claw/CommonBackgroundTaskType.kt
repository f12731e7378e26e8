/*
 * Maps background task kinds to numeric wire codes; fromJson picks the entry whose wire text
 * equals the incoming value's.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonBackgroundTaskType(override val wireValue: BamValue) : BamWireEnum {
  /**
   * 0 is a real entry, so an incoming 0 decodes to UnknownTask, while 6 matches nothing and gives
   * null.
   */
  UnknownTask(BamValue.NumberValue(0.0)),
  SubagentTask(BamValue.NumberValue(1.0)),
  CronTask(BamValue.NumberValue(2.0)),
  MobileUseTask(BamValue.NumberValue(3.0)),
  BrowserUseTask(BamValue.NumberValue(4.0)),
  ComputerUseTask(BamValue.NumberValue(5.0));

  companion object {
    fun fromJson(value: BamValue?): CommonBackgroundTaskType? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
