/*
 * Captures one subscription record as an immutable value. Status is the only required field
 * besides the ID; the rest may be null, and the upgrade refund candidate defaults to null when
 * omitted.
 */
package com.elroren.domain.commerce

data class SubscriptionRecordSnapshot(
    val subscriptionId: String,
    val level: Int?,
    val status: SubscriptionActivationRecordStatus,
    val subscriptionType: SubscriptionActivationRecordType?,
    val startAtSeconds: Long?,
    val endAtSeconds: Long?,
    val autoRenewEnabled: Boolean?,
    val autoRenewStatus: SubscriptionActivationAutoRenewStatus?,
    val channel: SubscriptionActivationChannel?,
    val sourceEntity: SubscriptionActivationSourceEntity?,
    val upgradeRefundDecisionCandidate: UpgradeRefundDecisionCandidate? = null,
)
