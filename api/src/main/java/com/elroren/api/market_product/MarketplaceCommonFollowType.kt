/*
 * Encodes follow relations as the numbers 0 to 3 and decodes them by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MarketplaceCommonFollowType(override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  Followee(BamValue.NumberValue(1.0)),
  Follower(BamValue.NumberValue(2.0)),
  /**
   * MutualFollow has its own wire value, 3, and is not built from Followee and Follower.
   */
  MutualFollow(BamValue.NumberValue(3.0));

  companion object {
    /**
     * Returns null for any value whose wire text matches none of the four entries.
     */
    fun fromJson(value: BamValue?): MarketplaceCommonFollowType? {
  return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
  }
}
