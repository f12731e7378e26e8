/*
 * Names three model response formats under numeric wire codes 0, 1 and 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonModelResponseFormat(override val wireValue: BamValue) : BamWireEnum {
  Text(BamValue.NumberValue(0.0)),
  Markdown(BamValue.NumberValue(1.0)),
  JSON(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Compares wire text and yields null when the input matches none of the three codes.
     */
    public fun fromJson(`value`: BamValue?): BotCommonModelResponseFormat? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
