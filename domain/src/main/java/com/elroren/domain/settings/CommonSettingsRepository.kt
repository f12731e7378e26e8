/*
 * Defines the settings contract: suspend calls wrap their outcomes in Result, the available update
 * is observable as a StateFlow, and preference messages are read either paged or as a stream.
 */
package com.elroren.domain.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface CommonSettingsRepository {
    val availableAppUpdate: StateFlow<AppUpdate?>

    suspend fun refreshAppUpdate(
        currentVersion: String,
        currentCommitVersion: String = "",
    ): Result<AppUpdate?>

    suspend fun getPreferenceSettings(): Result<PreferenceSettings>

    suspend fun updatePersonalizedRecommendation(enabled: Boolean): Result<Unit>

    suspend fun updateAiWatermarkDisabled(disabled: Boolean): Result<Unit>

    suspend fun getAiWatermarkDisabled(): Result<Boolean>

    suspend fun closeVideoOnboardingDemo(accountId: String): Result<Unit>

    /**
     * The cursor defaults to null and size to 20; a returned page's nextCursor is the value to
     * pass back as cursor.
     */
    suspend fun getContentPreferenceHistory(
        cursor: String? = null,
        size: Int = 20,
    ): Result<ContentPreferenceHistoryPage>

    fun streamContentPreference(query: String): Flow<ContentPreferenceStreamEvent>

    suspend fun completeContentPreferenceOnboarding(): Result<Unit>
}
