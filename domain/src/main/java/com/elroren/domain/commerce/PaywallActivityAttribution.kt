/*
 * Ties a paywall opening to an activity, optionally naming its audience.
 */
package com.elroren.domain.commerce

data class PaywallActivityAttribution(
    val activityId: String,
    val activityName: String = "",
    val audienceId: String? = null
)
