/*
 * Declares the app's settings lookups, each a suspend call returning a Result. Four members have
 * bodies that succeed with a built-in default, so an implementation may leave them alone; the
 * other six must be implemented.
 */
package com.elroren.domain.settings

import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.schedule.ScheduleStarter

interface AppSettingsRepository {
    suspend fun getUnregisterConfig(): Result<UnregisterConfig>
    suspend fun getHelpCenterConfig(): Result<HelpCenterWebViewConfig>

    /**
     * Succeeds with InitialOnboardingContent.default unless an implementation overrides it.
     */
    suspend fun getInitialOnboardingContent(): Result<InitialOnboardingContent> {
        return Result.success(InitialOnboardingContent.default)
    }

    suspend fun getFileStorageLimitPolicy(): Result<FileStorageLimitPolicy>

    suspend fun getCommerceSettings(): Result<CommerceSettings>

    suspend fun getModelAccessCommerceConfig(): Result<ModelAccessCommerceConfig> {
        return Result.success(ModelAccessCommerceConfig())
    }

    /**
     * The default yields an empty list, which means no starters rather than a failure.
     */
    suspend fun getScheduleStarters(): Result<List<ScheduleStarter>> {
        return Result.success(emptyList())
    }

    suspend fun getListeningEntryConfig(): Result<ListeningEntryConfig> {
        return Result.success(ListeningEntryConfig())
    }

    suspend fun getAgentWorldConfig(): Result<AgentWorldConfig>

    suspend fun getAccountUpgradeConfig(): Result<AccountUpgradeConfig>
}
