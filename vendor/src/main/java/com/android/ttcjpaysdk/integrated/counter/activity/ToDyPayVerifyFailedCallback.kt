/*
 * Passes the verify-failure response and bank card info unchanged to verifyFailed on the outer
 * initializer's activity.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import org.json.JSONObject

internal class ToDyPayVerifyFailedCallback(private val outer: DyPayListenerInitializer) : Function2<JSONObject?, JSONObject?, Unit> {
    override fun invoke(response: JSONObject?, backCardInfo: JSONObject?) {
        outer.activity.verifyFailed(response,backCardInfo)
    }
}
