package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Source of a native skill, carried on the wire as a number.
 */
public enum class ProductCommonNativeSkillSource(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Claw(BamValue.NumberValue(1.0));

  public companion object {
    public fun fromJson(value: BamValue?): ProductCommonNativeSkillSource? {
      val wireText = value?.let { getWireText(it) }
      // Default is wire code 0. Any other unmatched code returns null, not Default.
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
