/*
 * Holds which BYTEPAY sub-pay type is selected, the index of that entry and, for combined
 * payments, which CombinePayType applies. Each setter call wipes earlier state before writing, so
 * an instance always reflects only its latest setter. The companion derives the default selection
 * from a PayComponentBean by reading the chosen sub-pay entry and any checked secondary balance or
 * income button. PayTypeConfig wraps the result and later turns its index and secondary type into
 * a change event.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean

class DyPayTypeConfig {
    var subPayType: DYPayType? = null
        private set
    /**
     * -1 means no selection and lasts only until a setter runs, because every setter writes the
     * caller's index.
     */
    var index: Int = -1
        private set
    /**
     * Non-null only after setCombinePayType, because the other setters clear it through reset.
     */
    var combinePayType: CombinePayType? = null
        private set

    /**
     * Each setter calls this first, so a reused instance never mixes an old combine pairing or
     * index with a new type.
     */
    private fun reset() {
        subPayType = null
        index = -1
        combinePayType = null
    }

    fun setBalancePayType(index: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.BALANCE
        this.index = index
        return this
    }

    fun setIncomePayType(index: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.INCOME
        this.index = index
        return this
    }

    fun setBankCardPayType(bankIndex: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.BANK_CARD
        this.index = bankIndex
        return this
    }

    fun setSharePayType(bankIndex: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.SHARE_PAY
        this.index = bankIndex
        return this
    }

    fun setNewBankCardPayType(bankIndex: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.NEW_BANK_CARD
        this.index = bankIndex
        return this
    }

    /**
     * subPayType becomes COMBINE_PAY while the card kind is kept in combinePayType.primary, and
     * index is the card entry's index.
     */
    fun setCombinePayType(combinePayType: CombinePayType, bankIndex: Int): DyPayTypeConfig {
        reset()
        subPayType = DYPayType.COMBINE_PAY
        this.combinePayType = combinePayType
        this.index = bankIndex
        return this
    }

    companion object {
        fun getDefaultDyPayTypeConfig(payComponentBean: PayComponentBean?): DyPayTypeConfig? {
            // Takes the first entry under the BYTEPAY item whose choose is true; a null at any
            // level ends the lookup, and the whole result is then null.
            val subPayTypeChosen = payComponentBean?.pay_type_items?.find {
                it.ptcode == PayType.BYTEPAY.ptcode
            }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.find { subPayType ->
                subPayType.choose == true
            }
            // Independently finds the first balance or income entry whose secondary combine button
            // is checked; if there is none, the empty string maps to a null secondary below.
            val combineChosenSecondary: String =
                payComponentBean?.pay_type_items?.find {
                    it.ptcode == PayType.BYTEPAY.ptcode
                }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.filter { subPayType ->
                    subPayType.sub_pay_type == DYPayType.BALANCE.type || subPayType.sub_pay_type == DYPayType.INCOME.type
                }?.find { subPayType ->
                    subPayType.pay_type_data?.combine_pay_info?.secondary_combine_pay_info?.btn_is_checked == true
                }?.sub_pay_type ?: ""
            val chosenSecondary = when (combineChosenSecondary) {
                DYPayType.BALANCE.type -> DYPayType.BALANCE
                DYPayType.INCOME.type -> DYPayType.INCOME
                else -> null
            }

            // Balance and income become single types even if a secondary is checked. For example,
            // a chosen bank_card entry with index 2 plus a checked balance button gives
            // COMBINE_PAY with BANK_CARD_WITH_BALANCE and index 2, and without the button it gives
            // BANK_CARD with index 2. Share_pay with a checked secondary, or an unknown
            // sub_pay_type, matches no branch and returns null.
            return when {
                subPayTypeChosen == null -> {
                    null
                }

                subPayTypeChosen.sub_pay_type == DYPayType.BALANCE.type -> DyPayTypeConfig().setBalancePayType(subPayTypeChosen.index)
                subPayTypeChosen.sub_pay_type == DYPayType.INCOME.type -> DyPayTypeConfig().setIncomePayType(subPayTypeChosen.index)
                subPayTypeChosen.sub_pay_type == DYPayType.BANK_CARD.type && chosenSecondary == null ->
                    DyPayTypeConfig().setBankCardPayType(subPayTypeChosen.index)

                subPayTypeChosen.sub_pay_type == DYPayType.NEW_BANK_CARD.type && chosenSecondary == null ->
                    DyPayTypeConfig().setNewBankCardPayType(subPayTypeChosen.index)

                subPayTypeChosen.sub_pay_type == DYPayType.SHARE_PAY.type && chosenSecondary == null ->
                    DyPayTypeConfig().setSharePayType(subPayTypeChosen.index)

                subPayTypeChosen.sub_pay_type == DYPayType.BANK_CARD.type && chosenSecondary != null -> {
                    val combinePayType = CombinePayType.map2CombinePayType(
                        primary = DYPayType.BANK_CARD, secondary =
                        chosenSecondary
                    )
                    if (combinePayType == null) {
                        DyPayTypeConfig().setBankCardPayType(subPayTypeChosen.index)
                    } else {
                        DyPayTypeConfig().setCombinePayType(combinePayType, subPayTypeChosen.index)
                    }
                }

                subPayTypeChosen.sub_pay_type == DYPayType.NEW_BANK_CARD.type && chosenSecondary != null -> {
                    val combinePayType = CombinePayType.map2CombinePayType(
                        primary = DYPayType.NEW_BANK_CARD, secondary =
                        chosenSecondary
                    )
                    if (combinePayType == null) {
                        DyPayTypeConfig().setNewBankCardPayType(subPayTypeChosen.index)
                    } else {
                        DyPayTypeConfig().setCombinePayType(combinePayType, subPayTypeChosen.index)
                    }
                }

                else -> null
            }
        }
    }
}
