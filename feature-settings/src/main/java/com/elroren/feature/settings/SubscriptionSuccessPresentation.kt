/*
 * Bundles what a subscription success view renders; points arrive as text, and packageType,
 * packageCycle and copy may be omitted.
 */
package com.elroren.feature.settings

data class SubscriptionSuccessPresentation(
    val planName: String,
    val creditedPoints: String,
    val benefits: List<String>,
    val showOldAppleSubscriptionGuide: Boolean,
    val notification: String,
    val packageType: String = "",
    val packageCycle: String = "",
    val copy: SubscriptionPurchaseCopy = SubscriptionPurchaseCopy()
)
