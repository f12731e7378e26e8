/*
 * Lists the numeric wire codes for where a background task came from and turns a raw value back
 * into an entry. Each entry stores its code as a NumberValue, and lookup compares wire text rather
 * than the numbers themselves.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BackgroundTaskTaskSourceType(
  override val wireValue: BamValue,
) : BamWireEnum {
  TASKSOURCETYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
  TASKSOURCETYPESUBAGENT(BamValue.NumberValue(1.0)),
  TASKSOURCETYPECRON(BamValue.NumberValue(2.0)),
  TASKSOURCETYPECODEACTCRON(BamValue.NumberValue(3.0)),
  TASKSOURCETYPECODEACTSUBAGENT(BamValue.NumberValue(4.0)),
  TASKSOURCETYPEEMAIL(BamValue.NumberValue(5.0)),
  TASKSOURCETYPEMOBILEUSE(BamValue.NumberValue(6.0)),
  TASKSOURCETYPECOMPUTERUSE(BamValue.NumberValue(7.0)),
  TASKSOURCETYPEBROWSERUSE(BamValue.NumberValue(8.0)),
  TASKSOURCETYPEDESKTOPCUA(BamValue.NumberValue(9.0)),
  TASKSOURCETYPEVIDEOGENERATION(BamValue.NumberValue(10.0)),
  TASKSOURCETYPEBACKGROUNDBASH(BamValue.NumberValue(11.0)),
  TASKSOURCETYPEPROACTIVENOTIFICATION(BamValue.NumberValue(12.0)),
  ;

  companion object {
    /**
     * Scans entries in declaration order and returns the first whose wire text equals the input's,
     * or null if none does. A null input compares against null.
     */
    fun fromJson(value: BamValue?): BackgroundTaskTaskSourceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
