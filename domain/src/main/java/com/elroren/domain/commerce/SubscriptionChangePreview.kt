/*
 * Describes a proposed subscription change. Every field has a default, so a preview can be built
 * from partial data, and nullable fields mark values that may be absent.
 */
package com.elroren.domain.commerce

/**
 * changeType defaults to Unknown(0) rather than null, so a preview always carries some change
 * kind.
 */
data class SubscriptionChangePreview(
    val targetLevel: Int = 0,
    val targetPlanName: String = "",
    val isAutoRenew: Boolean = false,
    val renewCycle: SubscriptionRenewCycle? = null,
    val isImmediate: Boolean? = null,
    val startAtSeconds: Long = 0,
    val canUserChange: Boolean? = null,
    val notification: String = "",
    val notificationTitle: String = "",
    val notifications: List<String> = emptyList(),
    val hasOriginSubscription: Boolean = false,
    val priceCents: Long? = null,
    val currentPriceCents: Long? = null,
    val targetSeatLimit: Int? = null,
    val changeType: SubscriptionChangeType = SubscriptionChangeType.Unknown(0),
)
