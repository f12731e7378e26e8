/*
 * Names four model styles under numeric wire codes 0 through 3.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonModelStyle(override val wireValue: BamValue) : BamWireEnum {
  Custom(BamValue.NumberValue(0.0)),
  Creative(BamValue.NumberValue(1.0)),
  Balance(BamValue.NumberValue(2.0)),
  Precise(BamValue.NumberValue(3.0));

  public companion object {
    /**
     * Resolves an input to the entry with equal wire text, so input matching 2.0 gives Balance and
     * unmatched input gives null.
     */
    public fun fromJson(`value`: BamValue?): BotCommonModelStyle? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
