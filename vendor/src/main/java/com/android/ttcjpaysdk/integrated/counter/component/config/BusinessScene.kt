/*
 * Translates a sub-pay-type string from DYPayType into the scene label held by the matching
 * BusinessScene constant, using the lookup in the companion.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

enum class BusinessScene(val scene: String) {
    BALANCE("Pre_Pay_Balance"),
    INCOME("Pre_Pay_Income"),
    BANK_CARD("Pre_Pay_BankCard"),
    NEW_BANK_CARD("Pre_Pay_NewCard"),
    SHARE_PAY("Pre_Pay_SharePay"),
    COMBINE_PAY("Pre_Pay_Combine");

    companion object {
        /**
         * Matches the exact type string only; "combine_pay" and any unknown or differently cased
         * value give null, so COMBINE_PAY is never returned here.
         */
        fun fromSubPayType(subPayType: String): BusinessScene? {
            return when (subPayType) {
                DYPayType.BALANCE.type ->{
                    BALANCE
                }
                DYPayType.INCOME.type ->{
                    INCOME
                }
                DYPayType.BANK_CARD.type ->{
                    BANK_CARD
                }
                DYPayType.NEW_BANK_CARD.type ->{
                    NEW_BANK_CARD
                }
                DYPayType.SHARE_PAY.type ->{
                    SHARE_PAY
                }
                else -> {
                    return null
                }
            }
        }
    }
}
