// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayEventUtil: the outer
// pay's event params (the outer app's id and cold start). Events go nowhere here, so it keeps nothing.
package com.android.ttcjpaysdk.integrated.counter.outerpay

object CJOuterPayEventUtil {
    @JvmStatic
    fun init(outerAppId: String?, coldStart: String?) {}
}
