/*
 * Maps user action kinds to numeric wire values and back, matching entries by their wire text.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 用户操作类型 */
public enum class AgentUserActionType(public override val wireValue: BamValue) : BamWireEnum {
  Unknown(BamValue.NumberValue(0.0)),
  ActivatePlan(BamValue.NumberValue(1.0)),
  ResumePlan(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Returns the first entry whose wire text equals that of value, or null when none matches.
     */
    public fun fromJson(value: BamValue?): AgentUserActionType? = entries.firstOrNull { entry ->
      getWireText(entry.wireValue) == value?.let(::getWireText)
    }
  }
}
