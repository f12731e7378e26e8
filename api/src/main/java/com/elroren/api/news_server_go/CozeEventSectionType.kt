/*
 * Maps each section type to a numeric wire value: 1 for Block and 2 for Feedback.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeEventSectionType(override val wireValue: BamValue) : BamWireEnum {
  Block(wireValue = BamValue.NumberValue(1.0)),
  Feedback(wireValue = BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): CozeEventSectionType? {
      // Matches by comparing getWireText of both sides, so a value whose text equals no entry's
      // yields null.
      return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
  }
}
