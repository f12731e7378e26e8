/*
 * Numeric wire codes for a renewal's credit state, where 0 has its own Unknown entry.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonRenewalCreditStatus(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Credited(BamValue.NumberValue(2.0)),
    ;
    public companion object {
        /**
         * Matching is on wireText, so a code outside 0 to 2 decodes to null rather than to
         * Unknown.
         */
        public fun fromJson(value: BamValue?): CommonRenewalCreditStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
