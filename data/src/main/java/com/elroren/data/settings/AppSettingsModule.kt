/*
 * Exposes app settings as a process-wide singleton that implements AppSettingsRepository by
 * forwarding every call to one CozeAppSettingsRepository. Callers must run initialize before any
 * getter. Initialize wires the network client, base URL, query provider, JSON and error mappers
 * and optional callbacks into that delegate. Each getter returns the delegate's Result unchanged.
 */
package com.elroren.data.settings

import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.ModelAccessCommerceConfig
import com.elroren.domain.settings.UnregisterConfig
import com.elroren.runtime.network.CozeNetworkService

/**
 * Passed to the delegate as settingsPath alongside baseUrl.
 */
private const val APP_SETTINGS_PATH = "/service/settings/v3/"

object AppSettingsModule : AppSettingsRepository {
    /**
     * Set only by initialize. Reading it earlier throws UninitializedPropertyAccessException, so a
     * getter called before initialize throws instead of returning a failed Result.
     */
    private lateinit var repository: CozeAppSettingsRepository

    /**
     * Calling this again replaces the delegate, so later calls use the newest client and
     * callbacks. onSettingsConsumed defaults to a no-op and failureReporter to
     * AppSettingsFailureReporter.None.
     */
    fun initialize(
        httpClient: CozeNetworkService,
        baseUrl: String,
        queryProvider: () -> Map<String, String>,
        onSettingsConsumed: (String) -> Unit = {},
        failureReporter: AppSettingsFailureReporter = AppSettingsFailureReporter.None
    ) {
        repository =
            CozeAppSettingsRepository(
                httpClient = httpClient,
                baseUrl = baseUrl,
                settingsPath = APP_SETTINGS_PATH,
                queryProvider = queryProvider,
                settingsJsonMapper = SettingsJsonMapper(),
                apiErrorMapper = ApiErrorMapper(),
                onSettingsConsumed = onSettingsConsumed,
                failureReporter = failureReporter
            )
    }

    override suspend fun getAccountUpgradeConfig(): Result<AccountUpgradeConfig> =
        repository.getAccountUpgradeConfig()

    override suspend fun getAgentWorldConfig(): Result<AgentWorldConfig> =
        repository.getAgentWorldConfig()

    override suspend fun getHelpCenterConfig(): Result<HelpCenterWebViewConfig> =
        repository.getHelpCenterConfig()

    override suspend fun getModelAccessCommerceConfig(): Result<ModelAccessCommerceConfig> =
        repository.getModelAccessCommerceConfig()

    override suspend fun getUnregisterConfig(): Result<UnregisterConfig> =
        repository.getUnregisterConfig()

    override suspend fun getCommerceSettings(): Result<CommerceSettings> =
        repository.getCommerceSettings()

    override suspend fun getFileStorageLimitPolicy(): Result<FileStorageLimitPolicy> =
        repository.getFileStorageLimitPolicy()

    override suspend fun getListeningEntryConfig(): Result<ListeningEntryConfig> =
        repository.getListeningEntryConfig()

    override suspend fun getInitialOnboardingContent(): Result<InitialOnboardingContent> =
        repository.getInitialOnboardingContent()

    override suspend fun getScheduleStarters(): Result<List<ScheduleStarter>> =
        repository.getScheduleStarters()

    /**
     * This is not an override of AppSettingsRepository, so it is reachable only through
     * AppSettingsModule itself. It returns the whole payload from getAppSettings rather than one
     * mapped config.
     */
    suspend fun getAppSettingsPayload(): Result<AppSettingsPayload> =
        repository.getAppSettings()
}
