/*
 * Gathers a refund decision's source, lower subscription id and origin and target plan names; plan
 * level, remaining days and SKU default to null.
 */
package com.elroren.domain.commerce

data class UpgradeRefundDecisionContext(
    val source: UpgradeRefundDecisionSource,
    val lowerSubscriptionId: String,
    val lowerPlanLevel: Int? = null,
    val originPlanName: String,
    val targetPlanName: String,
    val remainingDays: Double? = null,
    val skuId: String? = null,
)
