/*
 * Holds launch, platform, account and tab values; generated equality requires every field,
 * including visibleTabs in order, to match.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionVersionTab

data class SubscriptionPaywallDetailLoadIdentity(
    val launchParams: SubscriptionLaunchParams,
    val commercePlatform: SettingsCommercePlatform,
    val accountGeneration: Long,
    val userId: String,
    val organizationId: String,
    val visibleTabs: List<SubscriptionVersionTab>
)
