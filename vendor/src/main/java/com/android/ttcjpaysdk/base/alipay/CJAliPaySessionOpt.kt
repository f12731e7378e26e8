/*
 * Adds a fallback to the base Alipay session for when no payment result arrives through the normal
 * callback. processPrePay registers application-wide lifecycle callbacks on the activity's
 * application. The first foreground event after that is skipped. On a later one, a check runs 200
 * ms afterwards and calls onSuccess(117) if processWhenCallback has not yet set hasCallback. The
 * callbacks are then unregistered. processWhenCallback marks the result as received and
 * unregisters at once, so the delayed check finds nothing to do.
 */
package com.android.ttcjpaysdk.base.alipay

import android.app.Activity
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.paymentbasis.CJPayCallback
import com.android.ttcjpaysdk.base.paymentbasis.CJPayLifecycleCallbacks
import com.android.ttcjpaysdk.base.paymentbasis.CJPayRequest
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService

class CJAliPaySessionOpt(
    val act: Activity?,
    req: CJPayRequest,
    cb: CJPayCallback?,
    pm: CJAliPayManager,
    onPayResultCallback: ICJPayBasisPaymentService.OnPayResultCallback?
) :
    CJAliPaySession(act, req, cb, pm, onPayResultCallback) {
    /**
     * Cleared by the first onForeground, so only a later return to the foreground triggers the
     * delayed check.
     */
    private var isFirstForeground: Boolean = true
    /**
     * Set only by processWhenCallback and read inside the delayed check.
     */
    private var hasCallback: Boolean = false
    private var lifeCycleCallback: CJPayLifecycleCallbacks? = null

    private fun startLifecycleCallbacks(activity: Activity) {
        lifeCycleCallback = CJPayLifecycleCallbacks(
            activity.javaClass.getName(),
            object : CJPayLifecycleCallbacks.OnAppStatusListener {
                override fun onForeground(activity: Activity) {
                    if (!isFirstForeground && !activity.isFinishing) {
                        //回到前台后延迟检查是否已收到支付结果
                        postDelaySafely(activity, {
                            // The 200 ms delay gives the normal result callback a chance to set
                            // hasCallback first.
                            if (!hasCallback) {
                                //未经过支付结果回调
                                mOnPayResultCallback?.onSuccess(117)
                            }

                            // Runs whether or not the fallback fired, so the check happens at most
                            // once per registration.
                            stopLifecycleCallbacks()
                        }, 200)
                    } else {
                        isFirstForeground = false
                    }
                }
            })

        activity.application.registerActivityLifecycleCallbacks(lifeCycleCallback)
    }

    /**
     * Can be called more than once, because the reference is cleared afterwards.
     */
    internal fun stopLifecycleCallbacks() {
        if (lifeCycleCallback != null && act != null) {
            act?.application?.unregisterActivityLifecycleCallbacks(lifeCycleCallback)
        }

        lifeCycleCallback = null
    }

    override fun processPrePay() {
        if (act != null) {
            startLifecycleCallbacks(act!!)
        }
    }

    override fun processWhenCallback() {
        hasCallback = true
        stopLifecycleCallbacks()
    }
}
