/*
 * Bundles one paywall choice: tab, level, plan type, optional seat count and goods id.
 */
package com.elroren.domain.commerce

data class PaywallSelection(
    val versionTab: SubscriptionVersionTab,
    val level: Int,
    val planType: SubscriptionPlanType,
    val bindSeatCount: Int?,
    val goodsId: String
)
