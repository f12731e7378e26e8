/*
 * Maps action code 1 to Show and 2 to Click. fromJson returns the entry whose wire text equals the
 * input's, or null if none matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class NewTasksNewTaskActionType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Show(BamValue.NumberValue(1.0)),
  Click(BamValue.NumberValue(2.0));
  public companion object {
    public fun fromJson(value: BamValue?): NewTasksNewTaskActionType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
