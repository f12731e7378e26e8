/*
 * Gives the three listing-info kinds the numeric wire values 1, 2 and 3, and maps an incoming
 * value back to its kind.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublicApiGenerateProductListingInfoType(override val wireValue: BamValue) :
    BamWireEnum {
  Readme(BamValue.NumberValue(1.0)),
  Category(BamValue.NumberValue(2.0)),
  UseScene(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): PublicApiGenerateProductListingInfoType? {
      for (item in entries) {
        // Entries match by wire text rather than by BamValue equality, and a value that matches no
        // entry returns null.
        if (item.wireValue.getWireText() == value?.getWireText()) {
          return item
        }
      }
      return null
    }
  }
}
