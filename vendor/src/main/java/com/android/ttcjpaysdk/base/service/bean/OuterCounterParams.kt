/*
 * Holds the parameters of an outer-launched payment and derives flow checks from them.
 * isFromSignAndPay keys on payTypeForSign, and getCashierStyle and isNeitherSignPayNorPayMethod
 * both build on it. DyPayProcessConfig reads these checks to decide whether the outer home page is
 * entered.
 */
package com.android.ttcjpaysdk.base.service.bean

import java.io.Serializable

import kotlin.jvm.JvmField

class OuterCounterParams : Serializable {
    @JvmField
    var isBdCounter: Boolean = false //是否走抖音订单

    @JvmField
    var isIndependentBDCounter: Boolean = false //是否走独立追光收银台

    @JvmField
    var outerAppId: String = ""//渠道 appId

    @JvmField
    var realPayType: Int = 0 //真实支付方式

    @JvmField
    var prePayId: String = ""//预下单id

    @JvmField
    var isSign: Boolean = false//是否为开通

    @JvmField
    var payTypeForSign: String = ""

    @JvmField
    var deductParams: String = ""//开通参数

    @JvmField
    var isFromPaymentMethodPage: Boolean = false//是否从支付方式选择页发起的支付

    //payTypeForSign 为 deduct 时为开通并支付流程
    fun isFromSignAndPay(): Boolean = payTypeForSign == "deduct"

    /**
     * Returns 1 for the sign-and-pay flow (payTypeForSign "deduct") and 0 otherwise, including
     * when payTypeForSign is empty.
     */
    fun getCashierStyle(): Int = if (isFromSignAndPay()) 1 else 0

    //是否不是从开通直接支付流程 && 不是从支付方式选择页启动的
    fun isNeitherSignPayNorPayMethod() = !isFromPaymentMethodPage && !isFromSignAndPay()

    /**
     * Copies all nine fields one by one; each is a primitive or String, so the copy shares no
     * mutable state with the source.
     */
    fun copy(): OuterCounterParams {
        val outerCounterParams = OuterCounterParams()
        outerCounterParams.isBdCounter = this.isBdCounter
        outerCounterParams.outerAppId = this.outerAppId
        outerCounterParams.realPayType = this.realPayType
        outerCounterParams.prePayId = this.prePayId
        outerCounterParams.isSign = this.isSign
        outerCounterParams.payTypeForSign = this.payTypeForSign
        outerCounterParams.deductParams = this.deductParams
        outerCounterParams.isFromPaymentMethodPage = this.isFromPaymentMethodPage
        outerCounterParams.isIndependentBDCounter = this.isIndependentBDCounter
        return outerCounterParams
    }
}
