/*
 * Holds one subscription plan's state as an immutable value: only the id, level, name and plan
 * type are required. Status, renewal and channel fields default to Unknown values rather than
 * null, while timestamps, price, seat count and refund candidate default to null.
 */
package com.elroren.domain.commerce

/**
 * Being a data class, equality and copy cover every property, so changing any optional field
 * yields an unequal record.
 */
data class SubscriptionPlanRecord(
    val subscribeId: String,
    val level: Int,
    val planName: String,
    val planType: SubscriptionPlanType,
    val bindSeatCount: Int? = null,
    val status: SubscriptionRecordStatus = SubscriptionRecordStatus.Unknown(0),
    val renewalType: SubscriptionRenewalType = SubscriptionRenewalType.Unknown(0),
    val renewalStatus: SubscriptionRenewalStatus = SubscriptionRenewalStatus.Unknown(0),
    val hasRenewalPeriod: Boolean = false,
    val channel: SubscriptionManagementChannel = SubscriptionManagementChannel.Unknown,
    val purchaseAtSeconds: Long? = null,
    val nextRenewalAtSeconds: Long? = null,
    val nextRenewalPriceCents: Long? = null,
    val nextCycleStartAtSeconds: Long? = null,
    val expiresAtSeconds: Long? = null,
    val upgradeRefundDecisionCandidate: UpgradeRefundDecisionCandidate? = null,
)
