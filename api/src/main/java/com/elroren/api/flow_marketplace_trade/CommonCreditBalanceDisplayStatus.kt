/*
 * Pairs each credit balance display status with its numeric wire code, and fromJson reads a code
 * back into an entry.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditBalanceDisplayStatus(override val wireValue: BamValue) : BamWireEnum {
    CreditBalanceDisplayStatusUnknown(BamValue.NumberValue(0.0)),
    CreditBalanceDisplayStatusAvailable(BamValue.NumberValue(1.0)),
    CreditBalanceDisplayStatusExpiring(BamValue.NumberValue(2.0)),
    CreditBalanceDisplayStatusUsedUp(BamValue.NumberValue(3.0)),
    CreditBalanceDisplayStatusExpired(BamValue.NumberValue(4.0)),
    CreditBalanceDisplayStatusAll(BamValue.NumberValue(5.0)),
    CreditBalanceDisplayStatusFrozen(BamValue.NumberValue(6.0)),

    ;

    companion object {
        /**
         * Scans entries and compares wire text rather than BamValue equality, returning the first
         * match; a code outside 0 to 6, such as 7, yields null.
         */
        fun fromJson(value: BamValue?): CommonCreditBalanceDisplayStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
