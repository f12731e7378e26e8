/*
 * Holds two lists of integer levels, one per subscription plan kind.
 */
package com.elroren.feature.settings

data class FrozenCreditRestorePlanLevels(
    val showSubscriptionPlan: List<Int>,
    val showTeamSubscriptionPlan: List<Int>
)
