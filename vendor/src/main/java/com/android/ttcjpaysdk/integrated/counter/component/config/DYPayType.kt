/*
 * Lists the sub-pay types of the BYTEPAY option, each keyed by the string that sub_pay_type fields
 * carry.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

enum class DYPayType(val type: String) {
    BALANCE("balance"),
    INCOME("income"),
    BANK_CARD("bank_card"),
    NEW_BANK_CARD("new_bank_card"),
    SHARE_PAY("share_pay"),
    COMBINE_PAY("combine_pay");

    companion object {
        /**
         * Does an exact, case-sensitive scan of all constants and returns null when none matches.
         */
        fun map2DYPayType(type: String): DYPayType? {
            for (dyType in DYPayType.values()) {
                if (dyType.type == type) {
                    return dyType
                }
            }
            return null
        }

    }
}
