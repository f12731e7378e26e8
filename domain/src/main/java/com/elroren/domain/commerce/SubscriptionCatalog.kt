/*
 * Groups personal and team plan options with the time, in milliseconds, at which they were loaded.
 */
package com.elroren.domain.commerce

data class SubscriptionCatalog(
    val personalPlans: List<SubscriptionPlanOption>,
    val teamPlans: List<SubscriptionPlanOption>,
    val loadedAtMillis: Long,
)
