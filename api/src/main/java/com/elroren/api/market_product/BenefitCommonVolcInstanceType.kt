/*
 * Pairs Normal and Channel with wire codes 1 and 2 and maps incoming BamValues back to them
 * through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 火山实例类型：标准账号or渠道账号
 */
public enum class BenefitCommonVolcInstanceType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Normal(BamValue.NumberValue(1.0)),
  Channel(BamValue.NumberValue(2.0)),
;

  companion object {
    /**
     * With no Unknown entry, any unmatched value comes back as null.
     */
    public fun fromJson(value: BamValue?): BenefitCommonVolcInstanceType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
