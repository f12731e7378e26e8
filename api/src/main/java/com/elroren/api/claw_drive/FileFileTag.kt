/*
 * Names file tags, each paired with a numeric wire value from 0 to 4.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileFileTag(override val wireValue: BamValue) : BamWireEnum {
    FILETAGUNSPECIFIED(BamValue.NumberValue(0.0)),
    FILETAGFAVORITE(BamValue.NumberValue(1.0)),
    FILETAGMEMORY(BamValue.NumberValue(2.0)),
    FILETAGTRASH(BamValue.NumberValue(3.0)),
    FILETAGALL(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares each entry's wire text with that of value and returns the first match, or null
         * when none matches.
         */
        fun fromJson(value: BamValue?): FileFileTag? = FileFileTag.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
