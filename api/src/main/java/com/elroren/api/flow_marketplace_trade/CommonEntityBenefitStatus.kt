/*
 * Pairs each entity benefit status with a numeric wire code, and fromJson maps a code back to an
 * entry or to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonEntityBenefitStatus(override val wireValue: BamValue) : BamWireEnum {
    Valid(BamValue.NumberValue(1.0)),
    Frozen(BamValue.NumberValue(3.0)),
    Cancel(BamValue.NumberValue(5.0)),
    Pending(BamValue.NumberValue(6.0)),
    Invalid(BamValue.NumberValue(8.0)),
    Auditing(BamValue.NumberValue(9.0)),
    Expired(BamValue.NumberValue(10.0)),
    ;

    companion object {
        /**
         * Codes are sparse: 2, 4 and 7 have no entry, nor does 0, so each of them returns null.
         */
        fun fromJson(value: BamValue?): CommonEntityBenefitStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
