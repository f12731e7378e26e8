/*
 * Holds the monthly points text, the plan benefits title and the benefit list, all as display
 * strings.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SubscriptionLostBenefitSummary(
    val monthlyPoints: String,
    val planBenefitsTitle: String,
    val benefits: List<String>,
)
