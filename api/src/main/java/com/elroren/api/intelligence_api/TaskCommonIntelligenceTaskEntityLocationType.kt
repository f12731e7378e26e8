/*
 * Enumerates the places an entity can be located, numbered 1 to 5 on the wire. fromJson compares
 * getWireText output, so NumberValue(2.0) resolves to Space and anything unmatched gives null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TaskCommonIntelligenceTaskEntityLocationType(override val wireValue: BamValue) : BamWireEnum {
  Project(BamValue.NumberValue(1.0)),
  Space(BamValue.NumberValue(2.0)),
  Online(BamValue.NumberValue(3.0)),
  Template(BamValue.NumberValue(4.0)),
  Agent(BamValue.NumberValue(5.0));

  companion object {
    fun fromJson(value: BamValue?): TaskCommonIntelligenceTaskEntityLocationType? =
      entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
  }
}
