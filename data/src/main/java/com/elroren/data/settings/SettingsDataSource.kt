/*
 * Declares a suspend settings source in which implementations fetch six configs directly, and the
 * rest are read from the single app-settings payload. Each derived getter calls getAppSettings
 * again and transforms the payload with Result.map. A failed fetch therefore passes through
 * unchanged, and the projection runs only on success.
 */
package com.elroren.data.settings

import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.ModelAccessCommerceConfig
import com.elroren.domain.settings.UnregisterConfig

interface SettingsDataSource {
    suspend fun getAppSettings(): Result<AppSettingsPayload>

    suspend fun getAgentWorldConfig(): Result<AgentWorldConfig>

    suspend fun getHelpCenterConfig(): Result<HelpCenterWebViewConfig>

    suspend fun getAccountUpgradeConfig(): Result<AccountUpgradeConfig>

    suspend fun getFileStorageLimitPolicy(): Result<FileStorageLimitPolicy>

    suspend fun getUnregisterConfig(): Result<UnregisterConfig>

    suspend fun getInitialOnboardingContent(): Result<InitialOnboardingContent> = getAppSettings().map { payload ->
        payload.initialOnboardingContent
    }

    suspend fun getListeningEntryConfig(): Result<ListeningEntryConfig> = getAppSettings().map { payload ->
        payload.listeningEntryConfig
    }

    suspend fun getScheduleStarters(): Result<List<ScheduleStarter>> = getAppSettings().map { payload ->
        payload.scheduleStarters
    }

    /**
     * Only the dialog map falls back to empty here; userLevelNames receives userLevelTextSimple
     * exactly as the payload holds it.
     */
    suspend fun getModelAccessCommerceConfig(): Result<ModelAccessCommerceConfig> = getAppSettings().map { payload ->
        ModelAccessCommerceConfig(
            userLevelNames = payload.userLevelTextSimple,
            dialogs = payload.modelAccessDialogConfigMap ?: emptyMap(),
        )
    }

    /**
     * orEmpty turns a missing map into an empty one, so callers get a success with no entries
     * instead of null.
     */
    suspend fun getUserLevelTextSimple(): Result<Map<Int, String>> = getAppSettings().map { payload ->
        payload.userLevelTextSimple.orEmpty()
    }

    /**
     * Same fallback: a missing plan list yields an empty list.
     */
    suspend fun getShowSubscriptionPlan(): Result<List<Int>> = getAppSettings().map { payload ->
        payload.showSubscriptionPlan.orEmpty()
    }
}
