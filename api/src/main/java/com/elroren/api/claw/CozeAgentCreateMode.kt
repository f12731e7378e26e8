/*
 * Lists the agent creation modes, each sent on the wire as a number from 1 to 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeAgentCreateMode(override val wireValue: BamValue) : BamWireEnum {
    CreateModeTemplate(BamValue.NumberValue(1.0)),
    CreateModeCloudThirdParty(BamValue.NumberValue(2.0)),
    CreateModeLocalThirdParty(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CozeAgentCreateMode? {
            // Matches by comparing wire text, so NumberValue(2.0) resolves to
            // CreateModeCloudThirdParty, and unmatched input yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
