/*
 * Carries four strings describing a plan and user, compared by data-class value equality.
 */
package com.elroren.feature.settings

internal data class SubscriptionPlanTrackingContext(
    val packageType: String,
    val packageCycle: String,
    val userRole: String,
    val status: String,
)
