/*
 * Lists the session operations, each tied to a numeric wire value from 1 to 4, and maps an
 * incoming wire value back to its entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SessionOperateSessionType(override val wireValue: BamValue) : BamWireEnum {
    Delete(BamValue.NumberValue(1.0)),
    Read(BamValue.NumberValue(2.0)),
    ClearAt(BamValue.NumberValue(3.0)),
    Hide(BamValue.NumberValue(4.0)),
    ;

    companion object {
        /**
         * Matches on the text form of the values, so NumberValue(3.0) gives ClearAt; a value
         * matching no entry gives null.
         */
        fun fromJson(value: BamValue?): SessionOperateSessionType? = entries.find {
            getWireText(it.wireValue) == value?.let(::getWireText)
        }
    }
}
