/*
 * Lists session types with numeric wire values 0 to 2.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSessionType(
  override val wireValue: BamValue,
) : BamWireEnum {
    History(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wire text, not BamValue identity; returns null for null input or when no
         * entry's text matches.
         */
        fun fromJson(value: BamValue?): CommonSessionType? {
            return entries.firstOrNull { getWireText(it.wireValue) == if (value != null) getWireText(value) else null }
        }
    }
}
