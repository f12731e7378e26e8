/*
 * Ties each credit balance type to a numeric wire code from 0 to 6 through wireValue, and fromJson
 * gives the reverse lookup.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditBalanceType(override val wireValue: BamValue) : BamWireEnum {
    CreditBalanceTypeUnknown(BamValue.NumberValue(0.0)),
    CreditBalanceTypePlan(BamValue.NumberValue(1.0)),
    CreditBalanceTypeTopUp(BamValue.NumberValue(2.0)),
    CreditBalanceTypeGift(BamValue.NumberValue(3.0)),
    CreditBalanceTypeRefund(BamValue.NumberValue(4.0)),
    CreditBalanceTypeSystemGrant(BamValue.NumberValue(5.0)),
    CreditBalanceTypeAll(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Scans entries in declaration order, but every code is distinct, so at most one entry can
         * match, and a code outside 0 to 6 gives null.
         */
        fun fromJson(value: BamValue?): CommonCreditBalanceType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
