/*
 * Pairs each constant with a numeric BamValue wire code, and fromJson turns an incoming BamValue
 * back into a constant by comparing wire text, returning null when nothing matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BenefitCommonSceneType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Chat(BamValue.NumberValue(1.0)),
  WorkflowTest(BamValue.NumberValue(2.0)),
  EvaluateBot(BamValue.NumberValue(41.0)),
  EvaluateModel(BamValue.NumberValue(42.0)),
;

  companion object {
    public fun fromJson(value: BamValue?): BenefitCommonSceneType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
