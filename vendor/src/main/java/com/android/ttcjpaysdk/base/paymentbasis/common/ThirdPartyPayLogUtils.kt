/*
 * Reports the outcome of launching a third-party payment app. One method sends a failure-reason
 * monitor event through CJPayCallBackCenter. The other builds a result event, merges in the
 * center's track info and passes the JSON string to the caller's callback.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import org.json.JSONObject

class ThirdPartyPayLogUtils {

    companion object {
        /**
         * 唤端监控日志
         *
         *唤端失败 */
        fun monitorPayFailure(payType: String, errorInfo: String) {
            // Any exception is swallowed, so a monitoring problem never reaches the payment flow,
            // and the event is then simply not sent.
            try {
                val json = JSONObject()
                json.put("pay_type", payType)
                json.put("failure_reason", errorInfo)
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_thirdpartypay_failure_reason", json)
            } catch (e: Exception) {

            }
        }

        /**
         * 上报收银台拉起第三方唤端结果的埋点
         */
        fun uploadPayResult(method: String, resMsg: String, mOnPayResultCallback: ICJPayBasisPaymentService.OnPayResultCallback?) {
            // The object is created outside the try block, so if a put fails the callback still
            // receives whatever fields were added before the failure.
            val json = JSONObject()
            try {
                json.put("method", method)
                // The error_code and is_install fields are always 1, whatever the arguments are.
                json.put("error_code", 1)
                val json1 = json
                json1.put("error_message", resMsg)
                json1.put("is_install", 1)
                json1.put("other_sdk_version", "")
                val trackInfo = CJPayCallBackCenter.getInstance().trackInfo
                if (trackInfo != null) {
                    // Track-info keys are written after the fixed fields, so a key such as
                    // "method" in the track info overwrites the value set above.
                    val keys = trackInfo.keys()
                    while (keys.hasNext()) {     // 值为null时以空字符串代替
                        val str = keys.next()
                        var value: String? = trackInfo.optString(str)
                        if (value == null) value = ""
                        json.put(str, value)
                    }
                }
            } catch (e: Exception) {}
            // With no callback the event is built and then dropped without any report.
            if (mOnPayResultCallback != null) {
                mOnPayResultCallback.onEvent("wallet_pay_callback", json.toString())
            }
        }
    }
}
