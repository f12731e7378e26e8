/*
 * Encodes the tool authorization choices Ask, Once and Always as the numbers 0 to 2 and decodes
 * them by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonToolAuthType(override val wireValue: BamValue) : BamWireEnum {
  Ask(BamValue.NumberValue(0.0)),
  Once(BamValue.NumberValue(1.0)),
  Always(BamValue.NumberValue(2.0));

  companion object {
    /**
     * A value matching no entry, such as an unlisted number, gives null rather than an exception.
     */
    fun fromJson(value: BamValue?): CopilotCommonToolAuthType? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
