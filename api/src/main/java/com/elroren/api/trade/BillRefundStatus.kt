/*
 * Defines bill refund states, each sent on the wire as the number 1 or 2.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillRefundStatus(
    override val wireValue: BamValue,
    ) : BamWireEnum {
    Pending(BamValue.NumberValue(1.0)),
    Success(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Picks the entry whose wire text equals the given value's. firstOrNull yields null when
         * nothing matches.
         */
        fun fromJson(value: BamValue?): BillRefundStatus? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
