/*
 * Maps member types to numeric wire values, User as 1 and Agent as 2, and back.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberType(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wire text rather than BamValue equality; an unmatched value such as 3 yields
         * null.
         */
        fun fromJson(value: BamValue?): CommonMemberType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
