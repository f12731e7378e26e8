/*
 * Pairs each deploy type with a numeric wire value and resolves incoming values back to an entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeAgentAgentDeployType(override val wireValue: BamValue) : BamWireEnum {
    Managed(BamValue.NumberValue(1.0)),
    Cloud(BamValue.NumberValue(2.0)),
    Local(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CozeAgentAgentDeployType? {
            // Both sides are compared through getWireText, so matching is by text form. A value
            // that matches no entry gives null.
            val wireText = value?.getWireText()
            return CozeAgentAgentDeployType.entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}
