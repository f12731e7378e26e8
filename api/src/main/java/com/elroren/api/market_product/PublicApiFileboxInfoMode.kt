/*
 * Maps the filebox info mode to its numeric wire value, with Off as 0 and On as 1.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiFileboxInfoMode(override val wireValue: BamValue) : BamWireEnum {
  Off(BamValue.NumberValue(0.0)),
  On(BamValue.NumberValue(1.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): PublicApiFileboxInfoMode? {
      val wireText = value?.getWireText()
      // Matches on wire text, so NumberValue(1.0) selects On, and no match gives null.
      return entries.firstOrNull { it.wireValue.getWireText() == wireText }
    }
  }
}
