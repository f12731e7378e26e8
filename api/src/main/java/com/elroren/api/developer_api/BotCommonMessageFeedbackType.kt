/*
 * Names three feedback states by their numeric wire codes, 0 through 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonMessageFeedbackType(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Like(BamValue.NumberValue(1.0)),
  Unlike(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Matches by wire text rather than by value equality, and gives null for input whose text
     * matches no entry.
     */
    public fun fromJson(`value`: BamValue?): BotCommonMessageFeedbackType? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
