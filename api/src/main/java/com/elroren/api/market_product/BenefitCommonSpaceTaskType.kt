/*
 * Pairs each constant with a numeric BamValue wire code and resolves incoming values back to
 * constants through fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 空间任务
 */
public enum class BenefitCommonSpaceTaskType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Chat(BamValue.NumberValue(1.0)),
  LongTerm(BamValue.NumberValue(2.0)),
;

  companion object {
    /**
     * An unmatched value returns null, not Unknown; Unknown comes back only for a value whose wire
     * text equals that of code 0.
     */
    public fun fromJson(value: BamValue?): BenefitCommonSpaceTaskType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
