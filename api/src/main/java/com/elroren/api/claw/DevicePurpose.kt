/*
 * Lists device purposes with numeric wire codes 0 and 1. fromJson matches by wireText and returns
 * null for a code with no entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DevicePurpose(override val wireValue: BamValue) : BamWireEnum {
    AGENT(BamValue.NumberValue(0.0)),
    DEPLOYTARGET(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): DevicePurpose? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
