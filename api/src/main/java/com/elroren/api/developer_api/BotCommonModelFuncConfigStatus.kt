/*
 * Names three levels of model function support by numeric wire codes 0 to 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BotCommonModelFuncConfigStatus(override val wireValue: BamValue) : BamWireEnum {
  FullSupport(BamValue.NumberValue(0.0)),
  PoorSupport(BamValue.NumberValue(1.0)),
  NotSupport(BamValue.NumberValue(2.0));

  public companion object {
    /**
     * Returns the first entry whose wire text equals the input's, or null when none does.
     */
    public fun fromJson(`value`: BamValue?): BotCommonModelFuncConfigStatus? = entries
        .firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
