/*
 * Maps the device category to its wire code, where 1 is mobile and 2 is computer.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeviceDeviceType(override val wireValue: BamValue) : BamWireEnum {
    MOBILE(BamValue.NumberValue(1.0)),
    COMPUTER(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wire text, so 1.0 gives MOBILE and an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): DeviceDeviceType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
