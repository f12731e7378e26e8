/*
 * Five boolean flags telling the top-up screen which points actions and prompts to allow.
 */
package com.elroren.feature.settings

internal data class PointsTopUpPresentation(
    val canBuyPoints: Boolean,
    val showUpgradePrompt: Boolean,
    val canRequestTopUpSkus: Boolean,
    val canCreateCreditOrder: Boolean,
    val canNavigateToUpgrade: Boolean
)
