/*
 * Maps numeric wire values to the reasons a subscription check can fail, and back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeClawGatewayMobileCheckSubscribeStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    ACCOUNTQUOTAZERO(BamValue.NumberValue(1.0)),
    MOBILELIMITEXCEEDED(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matching compares getWireText output, not the BamValue objects themselves. Input that
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): CozeClawGatewayMobileCheckSubscribeStatus? {
            val valueText = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == valueText }
        }
    }
}
