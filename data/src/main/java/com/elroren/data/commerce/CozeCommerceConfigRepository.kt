/*
 * Reads commerce settings from the app settings repository and exposes the subscription plan
 * levels and the user level texts. A missing setting is replaced by the default constant.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.DEFAULT_SUBSCRIPTION_PLAN_LEVELS
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.settings.AppSettingsRepository

/** Adapts the Commerce area config from the app settings. */
class CozeCommerceConfigRepository(
    private val settingsRepository: AppSettingsRepository
) {
    internal suspend fun getCommerceSettings(): Result<CommerceSettings> {
        return settingsRepository.getCommerceSettings()
    }

    suspend fun getShowSubscriptionPlan(): Result<List<Int>> {
        // A null field falls back to the default. A failed settings load stays a failure and does
        // not become the default.
        return getCommerceSettings().map { it.showSubscriptionPlan ?: DEFAULT_SUBSCRIPTION_PLAN_LEVELS }
    }

    suspend fun getUserLevelTextSimple(): Result<Map<Int, String>> {
        return getCommerceSettings().map { it.userLevelTextSimple ?: DEFAULT_USER_LEVEL_TEXT_SIMPLE }
    }
}
