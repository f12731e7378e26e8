/*
 * Maps skill scope codes 1 and 2, carried as BamValue numbers, to the Agent and Account entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonUserSkillScope(override val wireValue: BamValue) : BamWireEnum {
  Agent(BamValue.NumberValue(1.0)),
  Account(BamValue.NumberValue(2.0));

  companion object {
    /**
     * Wire text with no matching entry returns null.
     */
    fun fromJson(value: BamValue?): ProductCommonUserSkillScope? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }

  }
}
