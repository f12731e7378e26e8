/*
 * Assigns each constant a numeric BamValue code, spaced unevenly from 0 to 2400, and looks
 * constants up from incoming values by wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 用户级别
 */
public enum class BenefitCommonUserLevel(
  override val wireValue: BamValue,
) : BamWireEnum {
  /**
   * Declaration order follows ascending codes, 0 through 2400, so ordinal and code comparisons
   * agree as long as new entries are inserted in code order.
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
  /**
   * Codes jump from 135 to 2200 here; no entry holds a code between them.
   */
  CozeTeamAdvanced(BamValue.NumberValue(2200.0)),
  CozeTeamPro(BamValue.NumberValue(2300.0)),
  CozeTeamUltra(BamValue.NumberValue(2400.0)),
;

  companion object {
    /**
     * Returns null for any unmatched input; no entry stands for an unknown level, and code 0 is
     * Free.
     */
    public fun fromJson(value: BamValue?): BenefitCommonUserLevel? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
