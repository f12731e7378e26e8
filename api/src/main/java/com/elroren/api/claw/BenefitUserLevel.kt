/*
 * Maps user benefit tiers to their numeric wire codes and resolves a raw value back to a tier by
 * comparing wire text.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BenefitUserLevel(
  override val wireValue: BamValue,
) : BamWireEnum {
  /**
   * Codes are spaced rather than consecutive, so an entry's ordinal differs from its wire code for
   * every entry after Free. For example, Premium has ordinal 2 but code 15, so send wireValue, not
   * the ordinal.
   */
  Free(BamValue.NumberValue(0.0)),
  PremiumLite(BamValue.NumberValue(10.0)),
  Premium(BamValue.NumberValue(15.0)),
  PremiumPlus(BamValue.NumberValue(20.0)),
  V1ProInstance(BamValue.NumberValue(100.0)),
  ProPersonal(BamValue.NumberValue(110.0)),
  CozePersonalPlus(BamValue.NumberValue(112.0)),
  CozePersonalAdvanced(BamValue.NumberValue(114.0)),
  CozePersonalPro(BamValue.NumberValue(116.0)),
  CozePersonalUltra(BamValue.NumberValue(118.0)),
  Team(BamValue.NumberValue(120.0)),
  EnterpriseBasic(BamValue.NumberValue(125.0)),
  Enterprise(BamValue.NumberValue(130.0)),
  EnterprisePro(BamValue.NumberValue(135.0)),
  CozeTeamAdvanced(BamValue.NumberValue(2200.0)),
  CozeTeamPro(BamValue.NumberValue(2300.0)),
  CozeTeamUltra(BamValue.NumberValue(2400.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): BenefitUserLevel? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
