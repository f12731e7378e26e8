/*
 * Carries integrated-cashier settings as a Serializable bean; DyPayProcessConfig.copy duplicates
 * it through copy() so the two configs do not share an instance.
 */
package com.android.ttcjpaysdk.base.service.bean

import java.io.Serializable

import kotlin.jvm.JvmField

class IntegratedCounterParams : Serializable {
    @JvmField
    var cashDeskStyle: Int  = 0 // 收银台样式

    @JvmField
    var combinePayMethod: String? = null //组合支付支付方式

    @JvmField
    var tradeNoSp: String? = null //收银台日志链路透传

    @JvmField
    var hasVoucher: Boolean = false //是否有红包

    @JvmField
    var jhResultPageStyle: String? = null //聚合结果页样式

    /**
     * Copies all five fields; they are primitives or Strings, so the result shares no mutable
     * state with this object.
     */
    fun copy(): IntegratedCounterParams {
        val integratedCounterParams = IntegratedCounterParams()
        integratedCounterParams.cashDeskStyle = this.cashDeskStyle
        integratedCounterParams.combinePayMethod = this.combinePayMethod
        integratedCounterParams.tradeNoSp = this.tradeNoSp
        integratedCounterParams.hasVoucher = this.hasVoucher
        integratedCounterParams.jhResultPageStyle = this.jhResultPageStyle
        return integratedCounterParams
    }
}
