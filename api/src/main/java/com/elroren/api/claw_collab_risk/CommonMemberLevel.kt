/*
 * Maps member levels to numeric wire values, Owner 1 and Member 10, and back.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemberLevel(override val wireValue: BamValue) : BamWireEnum {
    Owner(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(10.0));
    companion object {
        /**
         * Matching compares getWireText of both sides, so unknown values yield null.
         */
        fun fromJson(value: BamValue?): CommonMemberLevel? =
            entries.firstOrNull { entry -> getWireText(entry.wireValue) == value?.let { getWireText(it) } }
    }
}
