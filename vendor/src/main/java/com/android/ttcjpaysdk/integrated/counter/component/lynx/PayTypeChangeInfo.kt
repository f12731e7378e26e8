/*
 * Turns a pay type change, given as a ptcode, a sub pay type index and an optional combine type,
 * into the PayTypeConfig for the cashier. WX and ALIPAY map to fixed configs, BYTEPAY looks up the
 * sub pay type at payTypeIndex in componentBean and builds a DyPayTypeConfig for it, and any other
 * ptcode gets the default DY config. When the lookup or the combine mapping finds nothing, the
 * default DY config from componentBean is used instead.
 */
package com.android.ttcjpaysdk.integrated.counter.component.lynx

import com.android.ttcjpaysdk.integrated.counter.component.config.CombinePayType
import com.android.ttcjpaysdk.integrated.counter.component.config.DYPayType
import com.android.ttcjpaysdk.integrated.counter.component.config.DyPayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.component.config.PayTypeConfig
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean

data class PayTypeChangeInfo(
    val ptcode: String,
    val payTypeIndex: String,
    val combineType: String,
) {
    fun toPayConfig(componentBean: PayComponentBean): PayTypeConfig? {
        return when (ptcode) {
            PayType.WX.ptcode -> {
                PayTypeConfig.getWXPayTypeConfig()
            }

            PayType.ALIPAY.ptcode -> {
                PayTypeConfig.getAliPayTypeConfig()
            }

            PayType.BYTEPAY.ptcode -> {
                PayTypeConfig.getDYPayTypeConfig(run {
                    // Takes the first BYTEPAY item and, within it, the first sub pay type whose
                    // index as a string equals payTypeIndex; a blank payTypeIndex matches nothing,
                    // so it ends in the default config.
                    val payTypeInfo = componentBean.pay_type_items?.firstOrNull { it.ptcode == PayType.BYTEPAY.ptcode }?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.
                    firstOrNull { it.index.toString() == payTypeIndex && payTypeIndex.isNotBlank()}

                    val config = if (payTypeInfo != null) { // 匹配到合理的index数据
                        when {
                            // Balance and income are chosen whatever combineType holds; bank card,
                            // new bank card and share pay are chosen only when combineType is
                            // empty.
                            payTypeInfo.sub_pay_type == DYPayType.BALANCE.type -> {
                                DyPayTypeConfig().setBalancePayType(payTypeInfo.index)
                            }

                            payTypeInfo.sub_pay_type == DYPayType.INCOME.type -> {
                                DyPayTypeConfig().setIncomePayType(payTypeInfo.index)
                            }

                            payTypeInfo.sub_pay_type == DYPayType.BANK_CARD.type && combineType.isEmpty() -> {
                                DyPayTypeConfig().setBankCardPayType(payTypeInfo.index)
                            }

                            payTypeInfo.sub_pay_type == DYPayType.NEW_BANK_CARD.type && combineType.isEmpty() -> {
                                DyPayTypeConfig().setNewBankCardPayType(payTypeInfo.index)
                            }

                            payTypeInfo.sub_pay_type == DYPayType.SHARE_PAY.type && combineType.isEmpty() -> {
                                DyPayTypeConfig().setSharePayType(payTypeInfo.index)
                            }

                            // A non-empty combineType holds a sub pay type value: a bank card
                            // entry with combineType equal to DYPayType.BALANCE.type, for example,
                            // becomes a combined config for that pair if map2CombinePayType knows
                            // it.
                            listOf(DYPayType.BANK_CARD.type, DYPayType.NEW_BANK_CARD.type).contains(payTypeInfo.sub_pay_type) &&
                                    listOf(DYPayType.INCOME.type, DYPayType.BALANCE.type).contains(combineType) -> { // 支持主副支付
                                val combinePayType = CombinePayType.map2CombinePayType(DYPayType.map2DYPayType(payTypeInfo.sub_pay_type), DYPayType.map2DYPayType(combineType))
                                if (combinePayType != null) {
                                    DyPayTypeConfig().setCombinePayType(combinePayType, payTypeInfo.index)
                                } else {
                                    null
                                }
                            }

                            else -> {
                                DyPayTypeConfig.getDefaultDyPayTypeConfig(componentBean)
                            }
                        }
                    } else {
                        null
                    }
                    // Replaces a null from an unmatched index or an unmapped combine pair with the
                    // default config.
                    config ?: DyPayTypeConfig.getDefaultDyPayTypeConfig(componentBean)
                })
            }

            else -> {
                PayTypeConfig.getDYPayTypeConfig(DyPayTypeConfig.getDefaultDyPayTypeConfig(componentBean))
            }
        }
    }
}
