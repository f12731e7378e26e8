/*
 * Helpers for the coordinator that pick the automatic plan levels per account type, map a level to
 * a subscription tab, and reduce a capacity to a usable number.
 */
@file:JvmName("UpgradeDialogCoordinatorKt")

package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitCapacity

internal fun automaticPlanLevels(context: UpgradeDialogResolveContext): List<Int> =
    when (context.eligibility.accountType) {
        com.elroren.domain.commerce.UpgradeAccountType.Personal -> context.personalPlanLevels
        com.elroren.domain.commerce.UpgradeAccountType.CozeTeam -> context.teamPlanLevels
        com.elroren.domain.commerce.UpgradeAccountType.Enterprise,
        com.elroren.domain.commerce.UpgradeAccountType.Unknown,
        -> emptyList()
    }

internal fun versionTabForLevel(
    context: UpgradeDialogResolveContext,
    level: Int,
): SubscriptionVersionTab? =
    when {
        // Personal levels are checked first, so a level in both lists maps to the Personal tab.
        context.personalPlanLevels.contains(level) -> SubscriptionVersionTab.Personal
        context.teamPlanLevels.contains(level) -> SubscriptionVersionTab.Team
        else -> null
    }

/**
 * Limited counts only when positive and finite, so total 0 or NaN gives null, like Forbidden, and
 * Unlimited gives infinity.
 */
internal fun UpgradeBenefitCapacity?.usableCapacity(): Double? =
    when (this) {
        UpgradeBenefitCapacity.Forbidden -> null
        UpgradeBenefitCapacity.Unlimited -> Double.POSITIVE_INFINITY
        is UpgradeBenefitCapacity.Limited -> total?.takeIf { it > 0 && it.isFinite() }
        null -> null
    }
