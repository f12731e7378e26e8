/*
 * Models three subscription outcomes shown app-wide: success with a plan name and a route that
 * defaults to purchase history, a deferred message, and a timeout.
 */
package com.elroren.feature.subscription

sealed interface SubscriptionGlobalFeedback {
    data class Success(
        val planName: String,
        val openRoute: String = "/purchase-history",
    ) : SubscriptionGlobalFeedback

    data class Deferred(val message: String) : SubscriptionGlobalFeedback

    data class Timeout(
        val message: String = "订阅正在处理中，请稍后查看",
    ) : SubscriptionGlobalFeedback
}
