/*
 * Opens a payment page through the H5 service and reports result code 117 when the listener
 * reports the app back in the foreground. Nothing is watched until openH5WXPay registers the
 * lifecycle listener on the activity's application, and the listener unregisters itself after
 * reporting.
 */
package com.android.ttcjpaysdk.base.wxpay

import android.app.Activity

import com.android.ttcjpaysdk.base.paymentbasis.CJPayLifecycleCallbacks
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service

import java.lang.ref.WeakReference

import org.json.JSONObject

class CJWXPayH5Execute(activity: Activity, private val data: JSONObject, private val hostInfo: JSONObject?, private val onPayResultCallback: ICJPayBasisPaymentService.OnPayResultCallback?) {

    /**
     * Held weakly so this object does not keep the activity alive; each use re-reads it and skips
     * its step once the activity is collected.
     */
    private var activityRef: WeakReference<Activity> = WeakReference(activity)

    /**
     * Built at construction from the activity's class name, or an empty name if the activity is
     * already gone.
     */
    private var lifeCycleCallback: CJPayLifecycleCallbacks = CJPayLifecycleCallbacks(activityRef.get()?.javaClass?.name ?: "", object :
        CJPayLifecycleCallbacks.OnAppStatusListener {
        override fun onForeground(activity: Activity) {
            onPayResultCallback?.onSuccess(117)
            try {
                JSONObject().put("code", 117)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            unregisterLifecycleCallback()
        }
    })

    fun openH5WXPay() {
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as ICJPayH5Service?
        if (h5Service != null && activityRef.get() != null) {
            activityRef.get()?.application?.registerActivityLifecycleCallbacks(lifeCycleCallback)
            h5Service.openH5ForWXPay(activityRef.get(), data, hostInfo)
            onPayResultCallback?.onEvent("wallet_rd_wx_h5pay_call", "")
        }
    }

    private fun unregisterLifecycleCallback() {
        activityRef.get()?.application?.unregisterActivityLifecycleCallbacks(lifeCycleCallback)
    }
}
