/*
 * Pairs Unknown, Divide and Multiply with codes 0, 1 and 2 and converts incoming BamValues back
 * through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 资源单位转换类型
 */
public enum class BenefitCommonUnitConversionType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Divide(BamValue.NumberValue(1.0)),
  Multiply(BamValue.NumberValue(2.0)),
;

  companion object {
    /**
     * A null argument makes the right-hand side null, so it matches only an entry whose own wire
     * text is null.
     */
    public fun fromJson(value: BamValue?): BenefitCommonUnitConversionType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
