/*
 * Names the two kinds of name check, each tied to a numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileDriveCheckNameType(override val wireValue: com.elroren.api.BamValue) : BamWireEnum {
    VOLUMENAME(BamValue.NumberValue(1.0)),
    NODEPATH(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: com.elroren.api.BamValue?): FileDriveCheckNameType? {
            // Compares the text from getWireText rather than the raw values: wire number 2.0
            // selects NODEPATH, and an input with no match yields null.
            return entries.firstOrNull { getWireText(it.wireValue) == if (value != null) getWireText(value) else null }
        }
    }
}
