/*
 * Bundles the inputs for resolving the upgrade dialog: account eligibility context, current level,
 * personal and team plan levels, plan benefits, and header and fallback configuration.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.UpgradeDialogHeaderConfig
import com.elroren.domain.commerce.UpgradeEligibilityContext
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.UpgradeUnavailableDefaults

/**
 * currentLevel may be null, and when no preload outcome is given it defaults to NotAttempted.
 */
data class UpgradeDialogResolveContext(
    val eligibility: UpgradeEligibilityContext,
    val currentLevel: Int?,
    val personalPlanLevels: List<Int>,
    val teamPlanLevels: List<Int>,
    val planBenefits: List<UpgradePlanBenefit>,
    val headerConfig: UpgradeDialogHeaderConfig = UpgradeDialogHeaderConfig(),
    val unavailableDefaults: UpgradeUnavailableDefaults = UpgradeUnavailableDefaults(),
    val headerPreloadOutcome: UpgradeHeaderPreloadOutcome = UpgradeHeaderPreloadOutcome.NotAttempted,
)
