/*
 * Lists the execution states of a bot task, each sent on the wire as a number from 0 to 5.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotTaskCommonTaskExecStatus(
  override val wireValue: BamValue,
) : BamWireEnum {
  NoTriggered(BamValue.NumberValue(0.0)),
  Triggered(BamValue.NumberValue(1.0)),
  DoAction(BamValue.NumberValue(2.0)),
  WaitToPush(BamValue.NumberValue(3.0)),
  PushSuccess(BamValue.NumberValue(4.0)),
  PushFail(BamValue.NumberValue(5.0)),
  ;

  public companion object {
    public fun fromJson(value: BamValue?): BotTaskCommonTaskExecStatus? {
      val wireText = value?.getWireText()
      // Compares wire text, not enum names, so NumberValue(2.0) gives DoAction; input matching no
      // entry gives null.
      return entries.firstOrNull { it.wireValue.getWireText() == wireText }
    }
  }
}
