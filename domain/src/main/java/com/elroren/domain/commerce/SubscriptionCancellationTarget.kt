/*
 * Identifies a subscription to cancel by its id, plan type, account and organization flag;
 * enterpriseId has a default.
 */
package com.elroren.domain.commerce

data class SubscriptionCancellationTarget(
    val subscribeId: String,
    val type: SubscriptionCancelType,
    val accountId: String,
    val isOrganization: Boolean,
    val enterpriseId: String = "",
)
