/*
 * Maps the numeric wire codes 0 to 6 for a credit balance display status onto enum constants, and
 * back through wireValue, while fromJson turns an incoming BamValue into a constant or null.
 */
package com.elroren.api.trade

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
    CreditBalanceDisplayStatusFrozen(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Compares the getWireText output of both sides, so an unlisted code such as 7 yields null
         * rather than an error.
         */
        fun fromJson(value: BamValue?): CommonCreditBalanceDisplayStatus? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
