/*
 * Maps member types to numeric wire values, User 1 and Agent 2, and back.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberType(override val wireValue: BamValue) : BamWireEnum {
    User(BamValue.NumberValue(1.0)),
    Agent(BamValue.NumberValue(2.0));
    companion object {
        /**
         * Lookup compares wire text, returning null when no entry matches.
         */
        fun fromJson(value: BamValue?): CommonMemberType? =
            entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let { getWireText(it) } }
    }
}
