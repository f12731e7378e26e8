/*
 * Lists the card layouts, each sent on the wire as a number from 0 to 4.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EventsCardType(override val wireValue: BamValue) : BamWireEnum {
  Default(BamValue.NumberValue(0.0)),
  Summary(BamValue.NumberValue(1.0)),
  Thumbnail(BamValue.NumberValue(2.0)),
  TitleOnly(BamValue.NumberValue(3.0)),
  FlashCard(BamValue.NumberValue(4.0)),
  ;

  companion object {
    /**
     * Compares getWireText of each entry's wire value with that of the given value and returns the
     * first match, or null when none matches.
     */
    fun fromJson(value: BamValue?): EventsCardType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
