/*
 * Holds an initial subscription selection: a nullable plan option, a required plan type, an
 * upgrade flag, and a seat count that defaults to null.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType

data class SubscriptionInitialState(
    val selectedPlan: SubscriptionPlanOption?,
    val selectedType: SubscriptionPlanType,
    val isUpgrade: Boolean,
    val selectedBindSeatCount: Int? = null,
)
