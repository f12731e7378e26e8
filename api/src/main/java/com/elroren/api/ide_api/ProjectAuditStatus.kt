/*
 * Enum for an audit result, carried on the wire as a number.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectAuditStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Pass(BamValue.NumberValue(1.0)),
    Reject(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares getWireText of each entry's value with that of the input, so NumberValue(1.0)
         * gives Pass and an input that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): ProjectAuditStatus? = entries.firstOrNull {
            getWireText(it.wireValue) == value?.let(::getWireText)
        }
    }
}
