/*
 * Maps project history types to numeric wire values and back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectHistoryType(override val wireValue: BamValue) : BamWireEnum {
  Publish(BamValue.NumberValue(0.0)),
  Archive(BamValue.NumberValue(1.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): ProjectHistoryType? {
      val wireValue = value?.getWireText()
      // Both sides are compared as wire text, so a value whose text equals that of
      // NumberValue(1.0) yields Archive, and no match yields null.
      return entries.firstOrNull { it.wireValue.getWireText() == wireValue }
    }
  }
}
