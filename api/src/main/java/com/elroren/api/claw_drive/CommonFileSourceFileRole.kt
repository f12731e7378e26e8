/*
 * Maps the role a source file plays to the numeric wire values 1 to 3 and back. There is no entry
 * for 0, so a 0 on the wire decodes to null.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonFileSourceFileRole(override val wireValue: BamValue) : BamWireEnum {
    Source(BamValue.NumberValue(1.0)),
    EditReference(BamValue.NumberValue(2.0)),
    Reference(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CommonFileSourceFileRole? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
