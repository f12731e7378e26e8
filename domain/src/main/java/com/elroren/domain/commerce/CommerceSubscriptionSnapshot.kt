package com.elroren.domain.commerce

/** Subscription detail fact scoped to one commerce account. */
data class CommerceSubscriptionSnapshot(
    val scope: CommerceSnapshotScope,
    val subscriptionDetail: SubscriptionDetail? = null,
    val subscriptionSummary: SubscriptionSummary? = subscriptionDetail?.summary,
    val creditBalance: CreditBalanceSummary? = subscriptionDetail?.creditBalance,
    val detailRevision: Long = 0,
)
