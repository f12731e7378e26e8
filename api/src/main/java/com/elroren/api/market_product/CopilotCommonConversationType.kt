/*
 * Maps the three conversation kinds to wire codes 0.0, 1.0 and 2.0 and back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** Conversation type. */
public enum class CopilotCommonConversationType(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * Unknown is a real entry with code 0.0, distinct from the null that fromJson returns when no
     * code matches.
     */
    Unknown(BamValue.NumberValue(0.0)),
    Single(BamValue.NumberValue(1.0)),
    Group(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): CopilotCommonConversationType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
