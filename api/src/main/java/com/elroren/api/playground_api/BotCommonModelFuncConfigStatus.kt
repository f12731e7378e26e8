/*
 * Encodes how fully a model supports a function configuration (full, poor or none) as wire numbers
 * 0 to 2, and decodes values by wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonModelFuncConfigStatus(override val wireValue: BamValue) : BamWireEnum {
  FullSupport(BamValue.NumberValue(0.0)),
  PoorSupport(BamValue.NumberValue(1.0)),
  NotSupport(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Unknown input gives null.
     */
    fun fromJson(value: BamValue?): BotCommonModelFuncConfigStatus? {
        return BotCommonModelFuncConfigStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
