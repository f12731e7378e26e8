/*
 * Lists seven mobile task states, each tied to a numeric wire value from 0 to 6, and maps an
 * incoming BamValue back to one of them.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMobileTaskStatus(override val wireValue: BamValue) : BamWireEnum {
    PENDING(BamValue.NumberValue(0.0)),
    RUNNING(BamValue.NumberValue(1.0)),
    COMPLETED(BamValue.NumberValue(2.0)),
    FAILED(BamValue.NumberValue(3.0)),
    INTERRUPTED(BamValue.NumberValue(4.0)),
    RESUMED(BamValue.NumberValue(5.0)),
    CANCELLED(BamValue.NumberValue(6.0)),
    ;

    companion object {
        /**
         * Matches by getWireText on both sides rather than by BamValue equality; when no entry's
         * text matches, the result is null.
         */
        fun fromJson(value: BamValue?): CommonMobileTaskStatus? {
            val text = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == text }
        }
    }
}
