/*
 * Names three email statuses, each backed by a numeric Bam wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EmailStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Normal(BamValue.NumberValue(0.0)),
    Sending(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text rather than BamValue objects; text equal to that of NumberValue(1.0)
         * yields Sending, and anything unmatched yields null.
         */
        fun fromJson(value: BamValue?): EmailStatus? {
            val target = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == target }
        }
    }
}
