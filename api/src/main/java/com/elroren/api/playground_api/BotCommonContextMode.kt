/*
 * Maps wire numbers 0 to 3 onto four context modes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonContextMode(override val wireValue: BamValue) : BamWireEnum {
  Chat(BamValue.NumberValue(0.0)),
  FunctionCall1(BamValue.NumberValue(1.0)),
  FunctionCall2(BamValue.NumberValue(2.0)),
  FunctionCall3(BamValue.NumberValue(3.0));

  public companion object {
    /**
     * Returns the entry whose wire text equals the input's, so NumberValue(2.0) gives
     * FunctionCall2; no match gives null.
     */
    public fun fromJson(value: BamValue?): BotCommonContextMode? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
