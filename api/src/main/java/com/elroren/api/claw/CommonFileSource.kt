/*
 * Lists the origins a file can have, each tied to a numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonFileSource(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Aigc(BamValue.NumberValue(1.0)),
    User(BamValue.NumberValue(2.0)),
    Program(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonFileSource? {
            // Compares the wire text of both sides, so a value whose text matches that of
            // NumberValue(2.0) gives User. The first match wins, and no match gives null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { getWireText(it) } }
        }
    }
}
