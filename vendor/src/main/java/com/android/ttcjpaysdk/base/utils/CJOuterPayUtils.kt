/*
 * Starts a payment through the DyPay SDK and reports whether that call was made. The four-argument
 * startFromTTPay checks that sdkInfo is JSON and reads optional track info and a loading flag from
 * ext. It then passes them to invokeDyPay. invokeDyPay calls DyPay.pay by reflection and routes
 * the result callback to an InvocationHandler. A tracking event records whether the reflective
 * call threw.
 */
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import com.ss.android.dypay.api.DyPay
import com.ss.android.dypay.api.IDyPayResultCallback
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.json.JSONObject

object CJOuterPayUtils {

    fun startFromTTPay(sdkInfo: String?, hostInfo: CJPayHostInfo?, callback: IH5PayCallback?) {
        startFromTTPay(sdkInfo, hostInfo, callback, "")
    }

    fun startFromTTPay(sdkInfo: String?, hostInfo: CJPayHostInfo?, callback: IH5PayCallback?, ext: String?) {
        try {
            // The parse result is discarded; it is only a check. Non-JSON sdkInfo throws into the
            // silent catch, so no payment starts.
            JSONObject(sdkInfo)
            var isShowLoading = true
            if(!ext.isNullOrEmpty()) {
                val extJson = JSONObject(ext)
                val trackInfo = extJson.optJSONObject("track_info")
                CJPayCallBackCenter.getInstance().setTrackInfo(trackInfo)

                if(extJson.has("show_loading")) {
                    // For example, "show_loading":0 gives false, and 1 gives true. A missing key
                    // keeps the default of true.
                    isShowLoading = extJson.optInt("show_loading") != 0
                }
            }
            // A host context that is not an Activity is passed on as null.
            invokeDyPay(hostInfo?.context as? Activity, sdkInfo, isShowLoading, DyPayResultHandler(callback))
        } catch (e: Exception) {
            //NO-OP
        }
    }

    // 反射调用DyPay.pay()
    fun invokeDyPay(activity: Activity?, payInfo: String?, isShowLoading: Boolean, h: InvocationHandler) {
        try {
            val klass = DyPay::class.java
            val companion = DyPay.Companion
            val constructor: Constructor<DyPay> = klass.getConstructor(Activity::class.java)
            val pay = constructor.newInstance(activity)
            // The last parameter is the primitive boolean, not java.lang.Boolean, so the lookup
            // matches pay(String, IDyPayResultCallback, boolean).
            val method: Method = klass.getDeclaredMethod("pay", String::class.java, IDyPayResultCallback::class.java, Boolean::class.javaPrimitiveType)
            // Each method call on this proxy goes to h's invoke.
            val result = Proxy.newProxyInstance(IDyPayResultCallback::class.java.classLoader, arrayOf(IDyPayResultCallback::class.java), h)
            method.invoke(pay, payInfo, result, isShowLoading)
            // Success only means pay returned without throwing; it says nothing about the payment
            // outcome.
            reportOuterPayEvent("reflect_invoke_dypaysdk_success")
        } catch (e : Throwable) {
            CJLogger.e("CJOuterPayUtils", "exception, call dypaysdk failed", e)
            reportOuterPayEvent("reflect_invoke_dypaysdk_fail")
        }
    }

    private fun reportOuterPayEvent(from: String) {
        val params = CJPayParamsUtils.getCommonLogParams("", "")
        params.safePut("from", from)
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_outerpay_track_event", params)
    }
}
