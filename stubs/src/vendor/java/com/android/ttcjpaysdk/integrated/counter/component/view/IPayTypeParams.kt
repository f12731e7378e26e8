// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.view.IPayTypeParams: what the pay
// component asks of the chosen pay type for the order (its pay params, the dynamic biz params, the button text and
// the amount).
package com.android.ttcjpaysdk.integrated.counter.component.view

import org.json.JSONObject

interface IPayTypeParams {
    fun getPayParams(): JSONObject?

    fun getDynamicBizParams(): JSONObject?

    fun getBtnDesc(): String

    fun getPayAmount(): String
}
