/*
 * Lists the filter kinds with their numeric wire codes, 1 for PublicPlatform and 2 for GPTModel.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiFilterType(override val wireValue: BamValue) : BamWireEnum {
  PublicPlatform(BamValue.NumberValue(1.0)),
  GPTModel(BamValue.NumberValue(2.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): PublicApiFilterType? {
      // Entries are matched by wire text, and a value that matches no entry gives null.
      val wireText = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == wireText }
    }
  }
}
