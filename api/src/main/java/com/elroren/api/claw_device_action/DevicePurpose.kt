/*
 * Maps device purposes to numeric wire values and back.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DevicePurpose(override val wireValue: BamValue) : BamWireEnum {
    AGENT(BamValue.NumberValue(0.0)),
    DEPLOYTARGET(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches on wireText, so 1.0 resolves to DEPLOYTARGET. Unmatched values give null.
         */
        fun fromJson(value: BamValue?): DevicePurpose? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}
