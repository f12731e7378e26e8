package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS

/**
 * Exhaustive over the sealed result, so a new variant will not compile until it is mapped here.
 */
internal val FrozenCreditRestoreResult.targetLevel: Int
    get() = when (this) {
        is FrozenCreditRestoreResult.Succeeded -> targetLevel
        is FrozenCreditRestoreResult.Failed -> targetLevel
        is FrozenCreditRestoreResult.Cancelled -> targetLevel
    }

/**
 * Only null falls back to the defaults; an empty list is kept as empty.
 */
internal fun CommerceSettings.toFrozenCreditRestorePlanLevels(): FrozenCreditRestorePlanLevels =
    FrozenCreditRestorePlanLevels(
        showSubscriptionPlan = showSubscriptionPlan ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS,
        showTeamSubscriptionPlan = showTeamSubscriptionPlan ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
    )
