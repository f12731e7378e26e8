/*
 * Describes a subscription choice. The gate counts a difference in any field as a new token.
 */
package com.elroren.domain.commerce

data class SubscriptionSelectionToken(
    val generation: Long,
    val versionTab: SubscriptionVersionTab,
    val level: Int,
    val planName: String = "",
    val planType: SubscriptionPlanType,
    val bindSeatCount: Int?,
    val goodsId: String
)
