/*
 * Defines the two action kinds as wire codes 0.0 and 1.0 and resolves incoming values to them.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CopilotCommonAct(public override val wireValue: BamValue) : BamWireEnum {
    RequireAction(BamValue.NumberValue(0.0)),
    RequireMessage(BamValue.NumberValue(1.0));

    public companion object {
        /**
         * Entries are scanned in declaration order and the first with matching wire text wins; no
         * match gives null.
         */
        public fun fromJson(value: BamValue?): CopilotCommonAct? =
                entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
