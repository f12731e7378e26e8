/*
 * Maps email types to numeric wire values and looks them up from JSON.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EmailEmailType(override val wireValue: BamValue) : BamWireEnum {
    Send(BamValue.NumberValue(1.0)),
    Received(BamValue.NumberValue(2.0)),
    Spam(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Entries are matched by wire text, so a value whose text equals that of NumberValue(2.0)
         * yields Received; no match yields null.
         */
        fun fromJson(value: BamValue?): EmailEmailType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
