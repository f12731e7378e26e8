/*
 * Lists session subtypes with numeric wire values 1 to 3.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSessionSubType(
  override val wireValue: BamValue,
) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    Video(BamValue.NumberValue(2.0)),
    Local(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares wire text, not BamValue identity; returns null for null input or when no
         * entry's text matches.
         */
        fun fromJson(value: BamValue?): CommonSessionSubType? {
            return entries.firstOrNull { getWireText(it.wireValue) == if (value != null) getWireText(value) else null }
        }
    }
}
