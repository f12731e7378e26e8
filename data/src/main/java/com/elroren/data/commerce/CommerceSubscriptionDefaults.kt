/*
 * Holds default level tables and a check for whether a subscription detail needs a fresh catalog.
 * refreshSubscriptionCatalogAfterLevelChange runs that check, loads the catalog only when it is
 * needed, and copies the loaded personal and team plans into the current detail.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.SubscriptionCatalog
import com.elroren.domain.commerce.SubscriptionDetail
import java.util.concurrent.CancellationException

const val DEFAULT_SETTINGS_COMMERCE_NOTICE_SCENE = "subscription_management"

val DEFAULT_ENABLE_UPGRADE_LEVELS = listOf(0, 112, 114, 116, 2200, 2300)
val DEFAULT_ALLOW_BUY_POINTS_LEVELS = setOf(114, 116, 118)
/**
 * Display text keyed by level; 118 and 2400 appear here but not in DEFAULT_ENABLE_UPGRADE_LEVELS.
 */
val DEFAULT_USER_LEVEL_TEXT_SIMPLE = mapOf(
    0 to "免费版",
    112 to "进阶版",
    114 to "高阶版",
    116 to "旗舰版",
    118 to "尊享版",
    2200 to "团队高阶版",
    2300 to "团队旗舰版",
    2400 to "团队尊享版"
)

internal fun subscriptionCatalogRefreshRequired(
    previous: SubscriptionDetail?,
    current: SubscriptionDetail
): Boolean {
    // Without a previous detail there is nothing to compare, so no refresh is requested.
    val previousCatalog = previous ?: return false
    if (previousCatalog.currentLevel != current.currentLevel) return true
    // Only the level per tab is compared, so a plan type or seat count change alone does not
    // trigger a refresh; Personal at 0 moving to Personal at 112 returns true.
    return previousCatalog.currentByTab.mapValues { it.value.level } !=
        current.currentByTab.mapValues { it.value.level }
}

internal suspend fun refreshSubscriptionCatalogAfterLevelChange(
    previous: SubscriptionDetail?,
    current: SubscriptionDetail,
    loadCatalog: suspend () -> Result<SubscriptionCatalog>
): SubscriptionDetail {
    if (!subscriptionCatalogRefreshRequired(previous, current)) return current

    // Cancellation is rethrown so it propagates, and any other failure returns current unchanged.
    val catalog = loadCatalog().getOrElse { error ->
        if (error is CancellationException) throw error
        return current
    }

    return current.copy(
        plans = catalog.personalPlans,
        teamPlans = catalog.teamPlans
    )
}
