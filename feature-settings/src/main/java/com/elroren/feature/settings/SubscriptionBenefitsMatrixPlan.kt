/*
 * Pairs a plan's level with whether it is highlighted.
 */
package com.elroren.feature.settings

data class SubscriptionBenefitsMatrixPlan(
    val level: Int,
    val highlighted: Boolean
)
