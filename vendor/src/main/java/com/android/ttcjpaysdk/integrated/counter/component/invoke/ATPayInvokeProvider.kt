/*
 * Routes a payment to the WeChat or Alipay path of TTCJPayUtils after binding the activity as its
 * context. invoke drops the request when context or invokeData is null, checks for WeChat before a
 * WX payment and ignores other PayType values. Each path builds the JSON strings pay expects from
 * the "data" field of invokeData plus a small options object.
 */
package com.android.ttcjpaysdk.integrated.counter.component.invoke

import android.app.Activity
import android.widget.Toast
import com.android.ttcjpaysdk.base.ktextension.or
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.tf
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayWXPaymentService
import com.android.ttcjpaysdk.integrated.counter.component.config.PayType
import com.android.ttcjpaysdk.integrated.counter.data.PayComponentBean
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import org.json.JSONObject

class ATPayInvokeProvider: IPayInvoke {
    fun invoke(context: Activity?, invokeData: JSONObject?, componentBean: PayComponentBean?,
               payType: PayType) {
        if (invokeData == null || context == null) return

        // Runs before the PayType switch, so it also happens for types that start no payment.
        TTCJPayUtils.getInstance().setContext(context)
        when (payType) {
            PayType.WX -> {
                // tf picks the toast lambda or the pay lambda from the install check, so no
                // payment starts when WeChat is reported missing.
                isWXUnInstalled(context).tf({
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
                }, {
                    invokeWXPay(invokeData, componentBean)
                })
            }
            PayType.ALIPAY -> {
                invokeALiPay(invokeData, componentBean)
            }
            else -> {}
        }
    }

    private fun invokeALiPay(invokeData: JSONObject?, componentBean: PayComponentBean?) {
        invokeData ?: return
        TTCJPayUtils.getInstance().pay(
            invokeData.optString("data").or("{}"), 2, null, null,
            JSONObject().apply {
                this.safePut("closeWebview", false)
            }.toString(), "from_native", null
        )
    }

    private fun invokeWXPay(invokeData: JSONObject?, componentBean: PayComponentBean?) {
        invokeData ?: return
        // MWEB pays through a page: the url comes from mweb_url inside the nested "data" JSON,
        // loading is hidden and the webview closes afterwards; other trade types pass "data" on
        // unchanged with closeWebview false.
        if (invokeData.optString("trade_type") == "MWEB") {
            TTCJPayUtils.getInstance().pay(
                JSONObject().apply {
                    safePut("url", safeCreate(invokeData.optString("data")).optString("mweb_url") ?: "")
                    safePut("hidden_loading", true)
                }.toString(),
                1, "1", null,
                JSONObject().apply {
                    safePut("closeWebview", true)
                    safePut("use_visible_callback", true)
                }.toString(), "from_native", null
            )
        } else {
            TTCJPayUtils.getInstance().pay(
                invokeData.optString("data").or("{}"),
                1, "0", null,
                JSONObject().apply {
                    safePut("closeWebview", false)
                    safePut("use_visible_callback", true)
                }.toString(), "from_native", null
            )
        }
    }


    private fun isWXUnInstalled(context: Activity): Boolean {
        // With no WeChat payment service registered the result is false, so the WX path still goes
        // on to pay.
        return CJPayServiceManager.getInstance().getIService(ICJPayWXPaymentService::class.java)
            ?.isWXUnInstalled(context, "") ?: false
    }
}
