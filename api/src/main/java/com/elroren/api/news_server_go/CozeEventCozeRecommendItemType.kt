/*
 * Defines the wire codes for the two kinds of recommendation entry, with lookup by wire text.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeEventCozeRecommendItemType(override val wireValue: BamValue) : BamWireEnum {
  Event(BamValue.NumberValue(1.0)),
  CozeTemplate(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Both sides go through getWireText, so NumberValue(2.0) matches CozeTemplate, and text that
     * matches no entry gives null.
     */
    fun fromJson(value: BamValue?): CozeEventCozeRecommendItemType? {
      val wire = value?.let(::getWireText)
      return entries.firstOrNull { getWireText(it.wireValue) == wire }
    }
  }
}
