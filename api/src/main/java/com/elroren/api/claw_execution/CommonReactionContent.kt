/*
 * Maps a reaction's read state to the wire numbers 1, 2 and 3, and back again.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 是否已读
  */
enum class CommonReactionContent(override val wireValue: BamValue) : BamWireEnum {
  Unread(BamValue.NumberValue(1.0)),

  Read(BamValue.NumberValue(2.0)),

  Overdue(BamValue.NumberValue(3.0));

  internal companion object {
    /**
     * Compares by wire text, so an incoming value that matches no entry gives null.
     */
    fun fromJson(value: BamValue?): CommonReactionContent? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
