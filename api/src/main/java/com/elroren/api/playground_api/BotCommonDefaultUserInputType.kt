/*
 * Maps wire numbers 0 to 4 onto user input types, with NotSet at 0 and VideoCall at 4.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonDefaultUserInputType(override val wireValue: BamValue) : BamWireEnum {
  NotSet(BamValue.NumberValue(0.0)),
  Text(BamValue.NumberValue(1.0)),
  Voice(BamValue.NumberValue(2.0)),
  Call(BamValue.NumberValue(3.0)),
  /** 视频通话 */
  VideoCall(BamValue.NumberValue(4.0));

  public companion object {
    /**
     * Matches by wire text, so NumberValue(3.0) gives Call; an unknown number gives null.
     */
    public fun fromJson(value: BamValue?): BotCommonDefaultUserInputType? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
