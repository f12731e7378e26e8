/*
 * Maps three media kinds to the numeric wire values 1, 2 and 3 and reads them back from a
 * BamValue.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoCommonRefResourceType(override val wireValue: BamValue) : BamWireEnum {
  Video(BamValue.NumberValue(1.0)),
  Image(BamValue.NumberValue(2.0)),
  Audio(BamValue.NumberValue(3.0));

  companion object {
    fun fromJson(value: BamValue?): VideoCommonRefResourceType? {
      val wireText = value?.getWireText()
      // Entries are matched by comparing wire text, not by BamValue equality; text that matches no
      // entry returns null.
      return entries.firstOrNull { it.wireValue.getWireText() == wireText }
    }
  }
}
