/*
 * Gives the sort direction for bill lists, 1 for descending and 2 for ascending, and decodes a
 * wire value by the same text match as the sort-field enum.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillOrderByType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Desc(BamValue.NumberValue(1.0)),
  Asc(BamValue.NumberValue(2.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): BillOrderByType? {
      return when (val valueText = value?.getWireText()) {
        else ->
          entries.firstOrNull {
            it.wireValue.getWireText() == valueText
          }
      }
    }
  }
}
