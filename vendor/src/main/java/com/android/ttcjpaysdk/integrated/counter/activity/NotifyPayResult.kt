/*
 * An invokable hook that tells the shared callback center to publish the pay result.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter

class NotifyPayResult : () -> Unit {

    override fun invoke() {
        CJPayCallBackCenter.getInstance().notifyPayResult()
    }
}
