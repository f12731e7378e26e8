/*
 * Maps each audit status to its numeric wire value, from Default at 0 up to Abandoned at 4, with
 * Failed at 99.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FlowPlatformAuditCommonAuditStatus(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Approved(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Abandoned(BamValue.NumberValue(4.0)),
    Failed(BamValue.NumberValue(99.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): FlowPlatformAuditCommonAuditStatus? {
            // Compares wire text, so a number 2 gives Approved, and a value that matches no entry
            // gives null.
            return values().firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
