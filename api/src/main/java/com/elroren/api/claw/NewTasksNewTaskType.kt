/*
 * Maps task type codes 1 to 4 onto four enum entries. fromJson compares wire text rather than raw
 * numbers, so an unmatched code gives null instead of throwing.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class NewTasksNewTaskType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  UserIntroduction(BamValue.NumberValue(1.0)),
  TeaserText(BamValue.NumberValue(2.0)),
  Resumption(BamValue.NumberValue(3.0)),
  AgentIntroduction(BamValue.NumberValue(4.0));
  public companion object {
    public fun fromJson(value: BamValue?): NewTasksNewTaskType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
