/*
 * Maps whitelist scope codes 1 to 3, carried as BamValue numbers, to enum entries.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonWhitelistScope(override val wireValue: BamValue) : BamWireEnum {
  SkillTrialAccess(BamValue.NumberValue(1.0)),
  ListingSkill(BamValue.NumberValue(2.0)),
  ListingExtensionPlugin(BamValue.NumberValue(3.0));

  companion object {
    /**
     * A value is matched on wire text; a code outside 1 to 3 yields null.
     */
    fun fromJson(value: BamValue?): ProductCommonWhitelistScope? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }

  }
}
