/*
 * Defines three constants, each carrying a numeric BamValue code from 0 to 2, which fromJson
 * matches against incoming values.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 订阅来源实体类型
 */
public enum class BenefitCommonSubscribeSourceEntityType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Order(BamValue.NumberValue(1.0)),
  RedeemCode(BamValue.NumberValue(2.0)),
;

  companion object {
    /**
     * firstOrNull yields null for any value whose wire text matches none of the three codes, so
     * callers must handle null apart from Unknown.
     */
    public fun fromJson(value: BamValue?): BenefitCommonSubscribeSourceEntityType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
