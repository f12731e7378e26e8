/*
 * Forwards a bind-card status and response unchanged to switchBindCardPay on the outer
 * initializer's activity.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import org.json.JSONObject

internal class ToDyPayBindCardCallback(private val outer: DyPayListenerInitializer) : Function2<String?, JSONObject?, Unit> {
    override fun invoke(status: String?, response: JSONObject?) {
        outer.activity.switchBindCardPay(status, response)
    }
}
