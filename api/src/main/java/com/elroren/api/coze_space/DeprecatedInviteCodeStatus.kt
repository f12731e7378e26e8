/*
 * Maps invite-code states to the numeric wire values 1.0 and 2.0 and looks them up by wire text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeprecatedInviteCodeStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unactivated(BamValue.NumberValue(1.0)),
    Activated(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeprecatedInviteCodeStatus? {
            val key = value?.getWireText()
            // Matches on wire text rather than BamValue equality, and no match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == key }
        }
    }
}
