/*
 * Lists the user action types a message can carry, each tied to a numeric wire value from 0 to 2.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MessageUserActionType(
  override val wireValue: BamValue,
): BamWireEnum {
  Unknown(wireValue = BamValue.NumberValue(0.0)),
  ActivatePlan(wireValue = BamValue.NumberValue(1.0)),
  ResumePlan(wireValue = BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches on wire text rather than on BamValue equality, and a value that matches no entry
     * yields null.
     */
    fun fromJson(value: BamValue?): MessageUserActionType? = MessageUserActionType.entries.firstOrNull { entry ->
      entry.wireValue.getWireText() == value?.getWireText()
    }
  }
}
