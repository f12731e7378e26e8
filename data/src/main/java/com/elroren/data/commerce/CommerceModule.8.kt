package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.defaultSubscriptionEntranceLabel

class CommerceModule private constructor() : CommerceRepository {
    private suspend fun configureSubscriptionDetail(
        detailResult: Result<SubscriptionDetail>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionDetail> {
        // A failed detail returns at once, so settings are never fetched in that case.
        val detail = detailResult.getOrElse { return Result.failure(it) }
        // A settings failure is swallowed here, and every configured value below falls back to its
        // default.
        val commerceSettings = getCommerceSettings()
            .getOrNull()

        // Each field falls back on its own, so settings without this list still use the default
        // levels.
        val uploadPlanLevels = commerceSettings?.showSubscriptionPlan
            ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val uploadTeamPlanLevels = commerceSettings?.showTeamSubscriptionPlan
            ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS
        val uploadUpgradeLevels = commerceSettings?.enableUpgradeLevel
            ?: DEFAULT_ENABLE_UPGRADE_LEVELS

        return Result.success(
            detail.copy(
                summary = detail.summary.copy(
                    userLevelName = configuredUserLevelName(
                        commerceSettings = commerceSettings,
                        level = detail.currentLevel,
                        fallback = detail.summary.planName
                    ),
                    isEnableUpgrade = detail.currentLevel in uploadUpgradeLevels
                ),
                plans = detail.plans.sortedByConfiguredLevelOrder(uploadPlanLevels),
                teamPlans = detail.teamPlans.sortedByConfiguredLevelOrder(uploadTeamPlanLevels),
                userLevelTextSimple = commerceSettings?.userLevelTextSimple,
                enableUpgradeLevel = uploadUpgradeLevels
            )
        )
    }

    private suspend fun configureSubscriptionCatalog(
        catalogResult: Result<SubscriptionCatalog>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionCatalog> {
        val catalog = catalogResult.getOrElse { return Result.failure(it) }
        val commerceSettings = getCommerceSettings()
            .getOrNull()

        val uploadPlanLevels = commerceSettings?.showSubscriptionPlan
            ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS
        val uploadTeamPlanLevels = commerceSettings?.showTeamSubscriptionPlan
            ?: DEFAULT_TEAM_SUBSCRIPTION_PLAN_LEVELS

        return Result.success(
            catalog.copy(
                personalPlans = catalog.personalPlans.sortedByConfiguredLevelOrder(uploadPlanLevels),
                teamPlans = catalog.teamPlans.sortedByConfiguredLevelOrder(uploadTeamPlanLevels)
            )
        )
    }

    private suspend fun configureSubscriptionSummary(
        summaryResult: Result<SubscriptionSummary>,
        getCommerceSettings: suspend () -> Result<CommerceSettings>
    ): Result<SubscriptionSummary> {
        val summary = summaryResult.getOrElse { return Result.failure(it) }
        val commerceSettings = getCommerceSettings()
            .getOrNull()
        val level = summary.level
        val configuredName = configuredUserLevelName(
            commerceSettings = commerceSettings,
            level = level,
            fallback = summary.planName
        )
        // A blank or missing configured background keeps the summary's own URL.
        val configuredBackgroundUrl = level
            ?.let { commerceSettings?.subscriptionBackgrounds?.get(it) }
            .orEmpty()
            .ifBlank { summary.backgroundUrl }
        // A missing settings map falls back to the built-in map, not to the summary. Blank text
        // then falls back to the summary's short name, and after that to its plan name.
        val configuredShortPlanName = (
            level
                ?.let {
                    (commerceSettings?.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE)[it]
                }
                ?: ""
            ).ifBlank { summary.shortPlanName }
            .ifBlank { summary.planName }
        // A configured entrance label overrides the built-in default for the level.
        val configuredPlanName = (
            level?.let { defaultSubscriptionEntranceLabel(it) }
                ?: ""
            ).let { fallbackPlanName ->
                level?.let { commerceSettings?.userLevelEntranceLabel?.get(it) }.orEmpty().ifBlank {
                    fallbackPlanName
                }
            }.ifBlank { summary.shortPlanName }
            .ifBlank { summary.planName }
        // A summary with no level never offers an upgrade.
        val configuredIsEnableUpgrade = if (level != null) {
            level in (commerceSettings?.enableUpgradeLevel ?: DEFAULT_ENABLE_UPGRADE_LEVELS)
        } else {
            false
        }

        return Result.success(
            summary.copy(
                userLevelName = configuredName,
                backgroundUrl = configuredBackgroundUrl,
                shortPlanName = configuredShortPlanName,
                isEnableUpgrade = configuredIsEnableUpgrade,
                isBuyPointsEnabled = level != null && level in DEFAULT_ALLOW_BUY_POINTS_LEVELS,
                planName = configuredPlanName
            )
        )
    }

    /**
     * Blank configured text counts as unset and yields the fallback.
     */
    private fun configuredUserLevelName(
        commerceSettings: CommerceSettings?,
        level: Int?,
        fallback: String
    ): String =
        (level?.let { commerceSettings?.userLevelText?.get(it) }.orEmpty())
            .ifBlank { fallback }

    // Keeps only plans whose level is configured and orders them as the configuration lists them.
    private fun List<SubscriptionPlanOption>.sortedByConfiguredLevelOrder(
        configuredLevels: List<Int>
    ): List<SubscriptionPlanOption> {
        // Duplicate levels keep their last position, because associate overwrites earlier entries.
        // For example, config [3, 1, 2] with plans at levels 2, 5, 3 gives 3, 2, and 5 is dropped.
        // Plans sharing a level keep their input order, since sortedBy is stable. An empty config
        // yields no plans.
        val levelOrder = configuredLevels.withIndex()
            .associate { (index, level) -> level to index }

        return filter { plan -> levelOrder.containsKey(plan.level) }
            .sortedBy { plan -> levelOrder[plan.level] }
    }

    private fun resolveSettingsCommerceNoticeScene(
        requestedScene: String,
        configuredScene: String?
    ): String =
        requestedScene.trim().ifEmpty {
            configuredScene.orEmpty().trim()
        }.ifEmpty {
            "subscription_management"
        }

    data class PersonalSubscriptionDetailCache(
        val userId: String,
        val detail: SubscriptionDetail
    )
}
