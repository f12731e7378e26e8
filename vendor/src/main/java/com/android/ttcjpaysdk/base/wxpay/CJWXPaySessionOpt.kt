/*
 * Extends the base payment session so that code 117 is reported when the app returns to the
 * foreground before the session's own callback arrives. processPrePay registers an application
 * lifecycle listener for the activity, and processWhenCallback sets hasCallback and removes that
 * listener. hasCallback, shared by both paths, decides whether a foreground event still reports
 * anything.
 */
package com.android.ttcjpaysdk.base.wxpay

import android.app.Activity

import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback
import com.android.ttcjpaysdk.base.paymentbasis.CJPayLifecycleCallbacks
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService
import com.tencent.mm.opensdk.openapi.IWXAPI

class CJWXPaySessionOpt(val activity: Activity?,
                        api: IWXAPI, req: CJPayRequest,
                        cb: CJPayCallback?, pm: CJWXPayManager,
                        onPayResultCallback: ICJPayBasisPaymentService.OnPayResultCallback?) :
    CJWXPaySession(api, req, cb, pm, onPayResultCallback) {

    private var lifeCycleCallback: CJPayLifecycleCallbacks? = null
    /**
     * Once set, it stays true, so later foreground events never report 117 for this session.
     */
    private var hasCallback = false

    override fun processPrePay() {
        // With no activity there is no application to register on, so no foreground result is
        // reported.
        activity?.let {
            startLifecycleCallbacks(it)
        }
    }

    override fun processWhenCallback() {
        hasCallback = true
        stopLifecycleCallbacks()
    }

    private fun startLifecycleCallbacks(currentActivity: Activity) {
        lifeCycleCallback = CJPayLifecycleCallbacks(currentActivity.javaClass.name, object : CJPayLifecycleCallbacks.OnAppStatusListener{
            override fun onForeground(activity: Activity) {
                if (!hasCallback) {
                    mOnPayResultCallback?.onSuccess(117)
                }
                // Removed after the first foreground event whether or not it reported.
                stopLifecycleCallbacks()
            }
        }
        )
        currentActivity.application.registerActivityLifecycleCallbacks(lifeCycleCallback)
    }

    private fun stopLifecycleCallbacks() {
        lifeCycleCallback?.let {
            activity?.let { currentActivity -> currentActivity.application.unregisterActivityLifecycleCallbacks(it) }
        }
        // Cleared so that a second stop, from either path, does nothing.
        lifeCycleCallback = null
    }

}
