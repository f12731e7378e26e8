/*
 * Maps file-source categories to numeric wire values and back. fromJson returns the first entry
 * whose wire text equals the input's wire text, or null if no entry matches.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonFileSource(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Aigc(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    Program(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): CommonFileSource? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
