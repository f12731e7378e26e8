/*
 * Decodes the type of an inserted reference. Codes start at 1, so a 0 or any unknown number makes
 * fromJson return null rather than a constant.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonInsertReferenceType(override val wireValue: BamValue) : BamWireEnum {
  Text(BamValue.NumberValue(1.0)),
  Video(BamValue.NumberValue(2.0)),
  Image(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): CopilotCommonInsertReferenceType? {
      return CopilotCommonInsertReferenceType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
