/*
 * Records the top-level pay option (WX, ALIPAY or BYTEPAY) and, for BYTEPAY, the DyPayTypeConfig
 * chosen inside it, then turns that choice into a PayTypeChangeInfo against a PayComponentBean.
 * The setters are private, so instances come only from the companion factories, each building a
 * fresh object.
 */
package com.android.ttcjpaysdk.integrated.counter.component.config

import com.android.ttcjpaysdk.integrated.counter.component.lynx.PayTypeChangeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean

class PayTypeConfig {
    var payType: PayType? = null
        private set
    var dyPayType: DyPayTypeConfig? = null
        private set

    private fun reset() {
        payType = null
        dyPayType = null
    }

    private fun setWXPayType(): PayTypeConfig {
        reset()
        payType = PayType.WX
        return this
    }

    private fun setAliPayType(): PayTypeConfig {
        reset()
        payType = PayType.ALIPAY
        return this
    }

    private fun setDYPayType(dyPayType: DyPayTypeConfig?): PayTypeConfig {
        reset()
        payType = PayType.BYTEPAY
        this.dyPayType = dyPayType
        return this
    }

    /**
     * Returns null when the bean is null, when payType is unset, or when the bean has no item with
     * the matching ptcode; the ptcode in the result is taken from that item.
     */
    fun toPayTypeChangeInfo(componentBean: PayComponentBean?): PayTypeChangeInfo? {
        if (componentBean == null) return null
        return when (payType) {
            PayType.WX -> componentBean.pay_type_items?.find { payTypeItem ->
                payTypeItem.ptcode == PayType.WX.ptcode
            }?.let { payTypeData ->
                PayTypeChangeInfo(payTypeData.ptcode, "", "")
            }

            PayType.ALIPAY -> componentBean.pay_type_items?.find { payTypeItem ->
                payTypeItem.ptcode == PayType.ALIPAY.ptcode
            }?.let { payTypeData ->
                PayTypeChangeInfo(payTypeData.ptcode, "", "")
            }

            PayType.BYTEPAY -> {
                componentBean.pay_type_items?.find { payTypeItem ->
                    payTypeItem.ptcode == PayType.BYTEPAY.ptcode
                }?.let { payTypeData ->
                    val subPayTypeIdx: String = dyPayType?.index?.toString() ?: ""
                    // Empty for every selection that is not a combined one, because only
                    // setCombinePayType leaves combinePayType non-null.
                    val secondaryType: String = dyPayType?.combinePayType?.secondary?.type ?: ""
                    PayTypeChangeInfo(payTypeData.ptcode, subPayTypeIdx, secondaryType)
                }
            }

            else -> null
        }
    }

    companion object {
        fun getWXPayTypeConfig() = PayTypeConfig().setWXPayType()
        fun getAliPayTypeConfig() = PayTypeConfig().setAliPayType()
        fun getDYPayTypeConfig(dyPayType: DyPayTypeConfig?) =
            PayTypeConfig().setDYPayType(dyPayType)

        /**
         * Chooses by default_ptcode, and an unrecognised code gives null. BYTEPAY still returns a
         * config when getDefaultDyPayTypeConfig finds no chosen entry, leaving dyPayType null.
         */
        fun getDefaultPayTypeConfig(payComponentBean: PayComponentBean?): PayTypeConfig? {
            return payComponentBean?.let {
                when (it.default_ptcode) {
                    PayType.WX.ptcode -> {
                        getWXPayTypeConfig()
                    }

                    PayType.ALIPAY.ptcode -> {
                        getAliPayTypeConfig()
                    }

                    PayType.BYTEPAY.ptcode -> {
                        getDYPayTypeConfig(DyPayTypeConfig.getDefaultDyPayTypeConfig(it))
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }
}
