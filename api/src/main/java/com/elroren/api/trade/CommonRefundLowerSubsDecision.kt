/*
 * Numeric wire codes for how a refund treats a lower subscription, starting at 1 with no zero
 * entry.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonRefundLowerSubsDecision(override val wireValue: BamValue) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Refund(BamValue.NumberValue(2.0)),
    Retain(BamValue.NumberValue(3.0)),
    ;
    public companion object {
        /**
         * Compares the wireText of each entry with that of the input, so an unrecognised code
         * gives null instead of an exception.
         */
        public fun fromJson(value: BamValue?): CommonRefundLowerSubsDecision? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
