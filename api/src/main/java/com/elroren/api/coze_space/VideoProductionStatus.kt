/*
 * Maps the video production states to their numeric wire values and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class VideoProductionStatus(public override val wireValue: BamValue) : BamWireEnum {
  Valid(BamValue.NumberValue(1.0)),
  Deleted(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    /**
     * Entries are matched by wire text rather than by value, and input that matches neither entry
     * returns null.
     */
    public fun fromJson(`value`: BamValue?): VideoProductionStatus? = VideoProductionStatus.entries.firstOrNull {
      it.wireValue.getWireText() == `value`?.getWireText()
    }
  }
}
