/*
 * Maps reverse-status codes, carried as numeric BamValues, to enum entries, and maps each entry
 * back to its code through its wireValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonOrderReverseStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    RefundProcessing(BamValue.NumberValue(1.0)),
    RefundSuccess(BamValue.NumberValue(2.0)),
    RefundFailed(BamValue.NumberValue(3.0)),
    Chargeback(BamValue.NumberValue(11.0)),
    ChargebackReverse(BamValue.NumberValue(12.0)),
    ;

    companion object {
        /**
         * Matches on wireText rather than on BamValue equality, and the first matching entry wins.
         * Input whose text matches no code, such as 4, yields null rather than Unknown.
         */
        fun fromJson(value: BamValue?): CommonOrderReverseStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
