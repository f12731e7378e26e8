/*
 * Lists the columns a bill list can be sorted by, each tied to a fixed numeric wire value, and
 * maps an incoming wire value back to its column.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillOrderByField(
  override val wireValue: BamValue,
) : BamWireEnum {
  ChatTotal(BamValue.NumberValue(1.0)),
  ChatCurrent(BamValue.NumberValue(2.0)),
  BalanceTotal(BamValue.NumberValue(3.0)),
  BalanceCurrent(BamValue.NumberValue(4.0)),
  VoiceUnifiedDurationTotal(BamValue.NumberValue(5.0)),
  VoiceUnifiedDurationCurrent(BamValue.NumberValue(6.0)),
  BalanceMonthly(BamValue.NumberValue(7.0)),
  LastUpdateAt(BamValue.NumberValue(8.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): BillOrderByField? {
      return when (val valueText = value?.getWireText()) {
        else ->
          entries.firstOrNull {
            // Entries are matched by wire text, not by number, so a value whose text equals that
            // of NumberValue(8.0) gives LastUpdateAt and unmatched input gives null.
            it.wireValue.getWireText() == valueText
          }
      }
    }
  }
}
