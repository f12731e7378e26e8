// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.config.PayType: the pay
// component's top-level pay types and their ptcodes as the counter's data carries them ("wx", "alipay", "bytepay").
package com.android.ttcjpaysdk.integrated.counter.component.config

enum class PayType(val ptcode: String) {
    WX("wx"),
    ALIPAY("alipay"),
    BYTEPAY("bytepay")
}
