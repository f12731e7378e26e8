/*
 * Describes how and from where a paywall is opened, with optional level, tab, plan and activity
 * defaults.
 */
package com.elroren.domain.commerce

/**
 * Every field has a default, so PaywallEntryConfig() builds a valid entry with nothing set.
 */
data class PaywallEntryConfig(
    val presentation: PaywallPresentation = PaywallPresentation.Auto,
    val from: String = "",
    val position: String = "",
    val targetType: String = "",
    val targetName: String = "",
    val recommendLevel: Int? = null,
    val minLevel: Int? = null,
    val benefitCode: String = "",
    val defaultVersionTab: SubscriptionVersionTab? = null,
    val defaultPlanType: SubscriptionPlanType? = null,
    val activityAttribution: PaywallActivityAttribution? = null
)
