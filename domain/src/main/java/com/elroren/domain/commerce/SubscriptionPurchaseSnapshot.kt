/*
 * Holds one purchase attempt's selection, change preview, optional prior plan, account generation
 * and attempt ID as a single immutable value.
 */
package com.elroren.domain.commerce

data class SubscriptionPurchaseSnapshot(
    val selection: PaywallSelection,
    val preview: SubscriptionChangePreview,
    val originalSubscription: SubscriptionPlanRecord?,
    val accountGeneration: Long,
    val attemptId: Long,
)
