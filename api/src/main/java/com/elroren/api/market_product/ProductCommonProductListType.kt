/*
 * Lists the two product list types, admin and user, each bound to a numeric wire value, and maps a
 * BamValue back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonProductListType(
  override val wireValue: BamValue,
) : BamWireEnum {
  ByAdmin(BamValue.NumberValue(1.0)),
  ByUser(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * NumberValue(1.0) resolves to ByAdmin; any value whose wireText matches no entry gives null.
     */
    fun fromJson(value: BamValue?): ProductCommonProductListType? {
      val wire = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wire }
    }
  }
}
