/*
 * Lists the actions an intelligence task can perform, each tied to a numeric wire value. fromJson
 * matches on getWireText, so NumberValue(3.0) resolves to Publish and an unmatched value gives
 * null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TaskCommonIntelligenceTaskActionType(override val wireValue: BamValue) : BamWireEnum {
  Copy(BamValue.NumberValue(1.0)),
  Move(BamValue.NumberValue(2.0)),
  Publish(BamValue.NumberValue(3.0)),
  ImportExport(BamValue.NumberValue(4.0));

  companion object {
    fun fromJson(value: BamValue?): TaskCommonIntelligenceTaskActionType? =
      entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
  }
}
