/*
 * Maps the two check types to numeric wire values, 1 for VOLUMENAME and 2 for NODEPATH. fromJson
 * compares the incoming value's wire text with each entry's, so a value of 2 selects NODEPATH and
 * a value that matches neither gives null.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 检查类型
 */
enum class FileDriveCheckNameType(
    override val wireValue: BamValue
) : BamWireEnum {
    VOLUMENAME(BamValue.NumberValue(1.0)),
    NODEPATH(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): FileDriveCheckNameType? {
            val valueText = value?.let { getWireText(it) }
            return FileDriveCheckNameType.entries.firstOrNull { getWireText(it.wireValue) == valueText }
        }
    }
}
