/*
 * Maps a background task's status codes 0 to 5 to enum entries and back, comparing wire text the
 * same way the source-type lookup does.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BackgroundTaskTaskStatus(
  override val wireValue: BamValue,
) : BamWireEnum {
  TASKSTATUSUNSPECIFIED(BamValue.NumberValue(0.0)),
  TASKSTATUSPENDING(BamValue.NumberValue(1.0)),
  TASKSTATUSRUNNING(BamValue.NumberValue(2.0)),
  TASKSTATUSCOMPLETED(BamValue.NumberValue(3.0)),
  TASKSTATUSFAILED(BamValue.NumberValue(4.0)),
  TASKSTATUSCANCELED(BamValue.NumberValue(5.0)),
  ;

  companion object {
    /**
     * A null input matches only an entry whose wire text is null.
     */
    fun fromJson(value: BamValue?): BackgroundTaskTaskStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
}
}
