/*
 * Holds the machine id that the coordinator reports under, and derives the owner identity from a
 * load identity's launch params, commerce platform, account generation, user and organization.
 */
@file:JvmName("SubscriptionPaywallTabLoadCoordinatorKt")

package com.elroren.feature.settings

internal const val SubscriptionPaywallTabLoadMachineId = "subscription_paywall_tab_load"

internal fun SubscriptionPaywallDetailLoadIdentity.coordinatorOwnerIdentity():
    SubscriptionPaywallCoordinatorOwnerIdentity = SubscriptionPaywallCoordinatorOwnerIdentity(
        launchParams = launchParams,
        commercePlatform = commercePlatform,
        accountGeneration = accountGeneration,
        userId = userId,
        organizationId = organizationId,
    )
