/*
 * Lists the listing period filters, each bound to a numeric wire value, and maps a BamValue back
 * to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonProductListingPeriodType(
  override val wireValue: BamValue,
) : BamWireEnum {
  CreatedBefore7D(BamValue.NumberValue(1.0)),
  UpdatedIn7D(BamValue.NumberValue(2.0)),
  CreatedIn7D(BamValue.NumberValue(3.0)),
  ;

  companion object {
    /**
     * Matching is by wireText and not by declaration order, so NumberValue(3.0) resolves to
     * CreatedIn7D; unmatched values give null.
     */
    fun fromJson(value: BamValue?): ProductCommonProductListingPeriodType? {
      val wire = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wire }
    }
  }
}
