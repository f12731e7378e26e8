/*
 * Pairs the personal plan options with the team plan options offered for restoring.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanOption

data class FrozenCreditRestoreCatalog(
    val personalPlans: List<SubscriptionPlanOption>,
    val teamPlans: List<SubscriptionPlanOption>,
)
