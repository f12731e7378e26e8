/*
 * Lists the status values a mobile device can report. Each status is tied to a numeric wire value,
 * from 0 for SUBSCRIBING to 13 for SUSPENDED, following declaration order.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeviceMobileStatus(override val wireValue: BamValue) :
    BamWireEnum {
    SUBSCRIBING(wireValue = BamValue.NumberValue(0.0)),
    BOOTING(wireValue = BamValue.NumberValue(1.0)),
    REBOOTING(wireValue = BamValue.NumberValue(2.0)),
    IDLE(wireValue = BamValue.NumberValue(3.0)),
    BUSY(wireValue = BamValue.NumberValue(4.0)),
    INTERRUPTED(wireValue = BamValue.NumberValue(5.0)),
    RELEASING(wireValue = BamValue.NumberValue(6.0)),
    RELEASED(wireValue = BamValue.NumberValue(7.0)),
    OFFLINE(wireValue = BamValue.NumberValue(8.0)),
    ARREARS(wireValue = BamValue.NumberValue(9.0)),
    RESERVED(wireValue = BamValue.NumberValue(10.0)),
    SCALING(wireValue = BamValue.NumberValue(11.0)),
    ASSIGNFAILED(wireValue = BamValue.NumberValue(12.0)),
    SUSPENDED(wireValue = BamValue.NumberValue(13.0)),
    ;

    companion object {
        /**
         * Scans the entries in order and returns the first one whose wire text equals that of the
         * given value, or null if none match. Because matching compares getWireText output, an
         * input of NumberValue(4.0) resolves to BUSY.
         */
        fun fromJson(value: BamValue?): DeviceMobileStatus? = entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
    }
}
