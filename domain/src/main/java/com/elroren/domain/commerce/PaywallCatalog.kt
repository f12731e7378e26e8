/*
 * Holds personal and organization plan lists, stamped with their load time in milliseconds.
 */
package com.elroren.domain.commerce

data class PaywallCatalog(
    val personalPlans: List<SubscriptionPlan>,
    val organizationPlans: List<SubscriptionPlan>,
    val loadedAtMillis: Long
)
