package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Roles are matched only by wire number, so a new role needs a number not already used.
 */
enum class MarketplaceCommonUserRole(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Normal(BamValue.NumberValue(1.0)),
  ProfessionalRootUser(BamValue.NumberValue(2.0)),
  ProfessionalBasicAccount(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): MarketplaceCommonUserRole? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
