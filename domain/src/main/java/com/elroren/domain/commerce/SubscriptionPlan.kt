/*
 * Describes one subscription tier by level and name, with its SKUs and an optional remark, tone
 * and benefits.
 */
package com.elroren.domain.commerce

data class SubscriptionPlan(
    val level: Int,
    val name: String,
    val remark: String = "",
    val tone: SubscriptionPlanTone = SubscriptionPlanTone.Neutral,
    val skus: List<SubscriptionSku>,
    val benefits: List<SubscriptionBenefit> = emptyList(),
)
