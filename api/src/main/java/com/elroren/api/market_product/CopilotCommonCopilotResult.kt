/*
 * Encodes three result kinds as wire codes 1.0 to 3.0, read back from a BamValue by fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CopilotCommonCopilotResult(public override val wireValue: BamValue) : BamWireEnum {
    /** Success */
    Success(BamValue.NumberValue(1.0)),
    /** System Limitation */
    SystemLimitation(BamValue.NumberValue(2.0)),
    /** User Limitation */
    UserLimitation(BamValue.NumberValue(3.0));

    public companion object {
        /**
         * No entry has code 0.0, so a zero code, like any unmatched one, returns null instead of
         * Success.
         */
        public fun fromJson(value: BamValue?): CopilotCommonCopilotResult? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
