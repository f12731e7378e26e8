/*
 * Five independent flags deciding which points top-up and upgrade actions are allowed.
 */
package com.elroren.domain.commerce

data class PointsTopUpPolicy(
    val canBuyPoints: Boolean,
    val showUpgradePrompt: Boolean,
    val canRequestTopUpSkus: Boolean,
    val canCreateCreditOrder: Boolean,
    val canNavigateToUpgrade: Boolean
)
