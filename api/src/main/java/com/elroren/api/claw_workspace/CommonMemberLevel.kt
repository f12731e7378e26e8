/*
 * Maps member levels to numeric wire values, Owner as 1 and Member as 10, and back.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberLevel(override val wireValue: BamValue) : BamWireEnum {
    Owner(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(10.0));

    companion object {
        /**
         * Compares wire text rather than BamValue equality; an unmatched value such as 5 yields
         * null.
         */
        fun fromJson(value: BamValue?): CommonMemberLevel? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
