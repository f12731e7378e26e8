/*
 * Lists the introduction formats, each bound to a numeric wire value, and maps an incoming
 * BamValue back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonProductIntroductionFormat(
  override val wireValue: BamValue,
) : BamWireEnum {
  Lark(BamValue.NumberValue(1.0)),
  HTML(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches on wireText, so NumberValue(2.0) resolves to HTML; a value matching no entry yields
     * null.
     */
    fun fromJson(value: BamValue?): ProductCommonProductIntroductionFormat? {
      val wire = value?.wireText
      return entries.firstOrNull { it.wireValue.wireText == wire }
    }
  }
}
