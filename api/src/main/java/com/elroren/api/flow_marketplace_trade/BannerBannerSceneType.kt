/*
 * Maps numeric wire values to banner scene types, with Unknown as 0 and NewFeature as 1.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BannerBannerSceneType(
    override val wireValue: BamValue,
) : BamWireEnum {
  Unknown(wireValue = NumberValue(0.0)),
  NewFeature(wireValue = NumberValue(1.0)),
  ;

  companion object {
    /**
     * Matches on wire text, so NumberValue(1.0) gives NewFeature and a number not listed gives
     * null.
     */
    fun fromJson(value: BamValue?): BannerBannerSceneType? {
      val wireText = value?.let { getWireText(it) }
      return entries
          .firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
