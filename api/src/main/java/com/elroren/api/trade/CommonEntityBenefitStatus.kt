/*
 * Holds benefit statuses keyed by wire codes 1, 3, 5, 6, 8, 9 and 10, resolved from a BamValue by
 * fromJson.
 */
package com.elroren.api.trade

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
    Expired(BamValue.NumberValue(10.0));

    companion object {
        /**
         * The codes skip 2, 4 and 7, so fromJson returns null for those just as it does for any
         * code above 10.
         */
        fun fromJson(value: BamValue?): CommonEntityBenefitStatus? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
