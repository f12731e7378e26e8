/*
 * Groups the launch parameters, commerce platform, account generation, user and organization into
 * one value, and data-class equality compares all five fields.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
internal data class SubscriptionPaywallCoordinatorOwnerIdentity(
    val launchParams: SubscriptionLaunchParams,
    val commercePlatform: SettingsCommercePlatform,
    val accountGeneration: Long,
    val userId: String,
    val organizationId: String
)
