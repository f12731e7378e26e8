/*
 * Maps the four intervene types to the numeric wire values 1 through 4 and resolves an incoming
 * BamValue back to its entry.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TopicInternalInterveneType(override val wireValue: BamValue) : BamWireEnum {
  INTERVENETYPETOP(BamValue.NumberValue(1.0)),
  INTERVENETYPEORDER(BamValue.NumberValue(2.0)),
  INTERVENETYPEWEIGHT(BamValue.NumberValue(3.0)),
  INTERVENETYPENORMAL(BamValue.NumberValue(4.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): TopicInternalInterveneType? {
      // Compares wire text rather than BamValue objects, so NumberValue(3.0) resolves to
      // INTERVENETYPEWEIGHT; a value that matches no entry gives null.
      return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
  }
}
