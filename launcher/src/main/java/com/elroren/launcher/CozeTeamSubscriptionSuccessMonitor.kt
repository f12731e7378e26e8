package com.elroren.launcher

/**
 * These constants are private, so only this file can use them.
 */
private const val TeamSubscriptionSuccessMachineId = "team_subscription_success"
private const val TeamSubscriptionSuccessMachineVersion = 1
