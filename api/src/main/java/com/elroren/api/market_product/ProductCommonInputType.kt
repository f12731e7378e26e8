/*
 * Maps a product parameter's numeric wire code, from 1 for String through 6 for Object, to an enum
 * entry and back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Input type of a product parameter, carried on the wire as a number.
 */
public enum class ProductCommonInputType(override val wireValue: BamValue) : BamWireEnum {
  String(BamValue.NumberValue(1.0)),
  Integer(BamValue.NumberValue(2.0)),
  Boolean(BamValue.NumberValue(3.0)),
  Double(BamValue.NumberValue(4.0)),
  List(BamValue.NumberValue(5.0)),
  Object(BamValue.NumberValue(6.0));

  public companion object {
    public fun fromJson(value: BamValue?): ProductCommonInputType? {
      val wireText = value?.let { getWireText(it) }
      // Codes are compared by their wire text, and a code that no entry carries, such as 7.0,
      // yields null.
      return entries.firstOrNull { getWireText(it.wireValue) == wireText }
    }
  }
}
