/*
 * Lists the fields that usage results can be ordered by, each sent on the wire as a number from 1
 * to 3.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelUsageOrderByField(override val wireValue: BamValue) : BamWireEnum {
  TotalTokens(BamValue.NumberValue(1.0)),
  TotalInput(BamValue.NumberValue(2.0)),
  TotalOutput(BamValue.NumberValue(3.0));
  companion object {
    /**
     * Compares the wire text of each entry with that of the input and returns the first match. A
     * null or unmatched value returns null.
     */
    fun fromJson(value: BamValue?): ModelModelUsageOrderByField? = entries.firstOrNull { entry ->
      getWireText(entry.wireValue) == value?.let(::getWireText)
    }
  }
}
