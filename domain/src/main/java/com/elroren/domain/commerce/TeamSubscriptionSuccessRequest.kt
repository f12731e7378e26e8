/*
 * Holds a success request's plan, enterprise flag, scope and identity; source, payment status and
 * subscription kind default to Subscription, Success and Team.
 */
package com.elroren.domain.commerce

data class TeamSubscriptionSuccessRequest(
    val planName: String,
    val hasEnterprise: Boolean,
    val scope: TeamSubscriptionSuccessScope,
    val identity: TeamSubscriptionSuccessIdentity,
    val source: TeamSubscriptionSuccessSource = TeamSubscriptionSuccessSource.Subscription,
    val paymentStatus: TeamSubscriptionSuccessPaymentStatus = TeamSubscriptionSuccessPaymentStatus.Success,
    val subscriptionKind: TeamSubscriptionSuccessSubscriptionKind = TeamSubscriptionSuccessSubscriptionKind.Team,
)
