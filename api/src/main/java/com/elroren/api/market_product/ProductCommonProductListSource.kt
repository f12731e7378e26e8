/*
 * Lists the sources a product list can come from, each bound to a numeric wire value from 1 to 5,
 * and maps an incoming BamValue back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonProductListSource(
  override val wireValue: BamValue,
) : BamWireEnum {
  Recommend(BamValue.NumberValue(1.0)),
  CustomizedRecommend(BamValue.NumberValue(2.0)),
  OfficialSelected(BamValue.NumberValue(3.0)),
  EditorRecommend(BamValue.NumberValue(4.0)),
  OfficialSelectedCandidate(BamValue.NumberValue(5.0)),
  ;

  companion object {
    /**
     * Compares wireText forms, so NumberValue(4.0) resolves to EditorRecommend; a value such as 6
     * matches no entry and yields null.
     */
    fun fromJson(value: BamValue?): ProductCommonProductListSource? {
      val wire = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wire }
    }
  }
}
