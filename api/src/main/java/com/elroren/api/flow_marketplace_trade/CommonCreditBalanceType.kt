/*
 * Pairs each credit balance type with a numeric wire code, 0 through 6, and fromJson reverses the
 * mapping.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCreditBalanceType(override val wireValue: BamValue) : BamWireEnum {
    CreditBalanceTypeUnknown(BamValue.NumberValue(0.0)),
    CreditBalanceTypePlan(BamValue.NumberValue(1.0)),// 套餐积分
    CreditBalanceTypeTopUp(BamValue.NumberValue(2.0)),// 充值积分
    CreditBalanceTypeGift(BamValue.NumberValue(3.0)),// 赠送积分
    CreditBalanceTypeRefund(BamValue.NumberValue(4.0)),// 退款积分
    CreditBalanceTypeSystemGrant(BamValue.NumberValue(5.0)),// 系统下发积分
    CreditBalanceTypeAll(BamValue.NumberValue(6.0)),// 全部积分
    ;

    companion object {
        /**
         * Returns the entry whose wire text matches value's, or null for any other code such as 7;
         * codes are unique, so at most one entry can match.
         */
        fun fromJson(value: BamValue?): CommonCreditBalanceType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
