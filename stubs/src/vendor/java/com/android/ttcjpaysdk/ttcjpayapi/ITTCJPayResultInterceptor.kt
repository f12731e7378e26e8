// Stand-in for the payment SDK's com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayResultInterceptor: a hook that sees a pay
// result before the host does and answers whether it took it over.
package com.android.ttcjpaysdk.ttcjpayapi

interface ITTCJPayResultInterceptor {
    fun onInterceptor(result: TTCJPayResult?): Boolean
}
