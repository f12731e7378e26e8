/*
 * Names each allowed pairing of a card payment with a balance or income payment and attaches the
 * combine code for it, while map2CombinePayType turns a primary and secondary pair back into its
 * constant.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

enum class CombinePayType(val primary: DYPayType?, val secondary: DYPayType?, val combineType: String) {
    BANK_CARD_WITH_BALANCE(DYPayType.BANK_CARD, DYPayType.BALANCE, "3"),
    NEW_BANK_CARD_WITH_BALANCE(DYPayType.NEW_BANK_CARD, DYPayType.BALANCE, "3"),
    BANK_CARD_WITH_INCOME(DYPayType.BANK_CARD, DYPayType.INCOME, "129"),
    NEW_BANK_CARD_WITH_INCOME(DYPayType.NEW_BANK_CARD, DYPayType.INCOME, "129");

    companion object {
        /**
         * Only the four card-first pairs are recognised; a swapped order, SHARE_PAY, COMBINE_PAY
         * or a null on either side gives null. Both balance pairs share one combineType, and both
         * income pairs share another.
         */
        fun map2CombinePayType(
            primary: DYPayType?,
            secondary: DYPayType?
        ): CombinePayType? {
            if (primary == DYPayType.BANK_CARD && secondary == DYPayType.BALANCE) {
                return BANK_CARD_WITH_BALANCE
            } else if (primary == DYPayType.NEW_BANK_CARD && secondary == DYPayType.BALANCE) {
                return NEW_BANK_CARD_WITH_BALANCE
            } else if (primary == DYPayType.BANK_CARD && secondary == DYPayType.INCOME) {
                return BANK_CARD_WITH_INCOME
            } else if (primary == DYPayType.NEW_BANK_CARD && secondary == DYPayType.INCOME) {
                return NEW_BANK_CARD_WITH_INCOME
            }
            return null
        }
    }
}
