/*
 * Holds the current subscription's level, plan type and optional bound seat count.
 */
package com.elroren.domain.commerce

data class SubscriptionCurrent(
    val level: Int = 0,
    val planType: SubscriptionPlanType = SubscriptionPlanType.Single,
    val bindSeatCount: Int? = null,
) {
    /**
     * Any level of zero or below counts as no subscription, so the default instance is empty.
     */
    val isEmpty: Boolean
        get() = level <= 0
}
