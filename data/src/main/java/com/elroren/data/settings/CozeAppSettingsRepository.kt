/*
 * Loads the app settings payload over HTTP and exposes it as Result-wrapped slices for the
 * SettingsDataSource contract. Every public getter goes through fetchAppSettings. That method
 * builds the URL and query, checks the HTTP status, parses the body, checks the body's own status
 * code, and then fires the consumed callback once per repository instance. Each getter issues its
 * own request, and nothing is cached between calls. Failures become Result.failure, except
 * coroutine cancellation, which is rethrown so callers stop promptly.
 */
package com.elroren.data.settings

import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.common.ApiException
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.UnregisterConfig
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CozeAppSettingsRepository(
    private val httpClient: CozeNetworkService,
    private val baseUrl: String,
    private val settingsPath: String,
    private val queryProvider: () -> Map<String, String>,
    private val settingsJsonMapper: SettingsJsonMapper,
    private val apiErrorMapper: ApiErrorMapper,
    private val onSettingsConsumed: (String) -> Unit = {},
    private val failureReporter: AppSettingsFailureReporter = AppSettingsFailureReporter.None
) : SettingsDataSource {
    // Set under settingsConsumedMutex so that onSettingsConsumed fires at most once per instance,
    // even when successful fetches run concurrently.
    private var settingsConsumedReported = false
    private val settingsConsumedMutex = Mutex()

    // runCatching also traps CancellationException, and rethrowCancellation puts it back on the
    // throwing path so cancellation is not reported as an ordinary failure.
    override suspend fun getAppSettings(): Result<AppSettingsPayload> = runCatching {
        fetchAppSettings(SETTINGS_LOAD_ERROR_MESSAGE)
    }.rethrowCancellation()
    override suspend fun getAccountUpgradeConfig(): Result<AccountUpgradeConfig> = runCatching {
        // If accountUpgradeConfig is null, the non-null assertion throws inside runCatching, so
        // the caller receives a failure Result.
        fetchAppSettings(errorMessage = "").accountUpgradeConfig!!
    }.rethrowCancellation()
    override suspend fun getUnregisterConfig(): Result<UnregisterConfig> = runCatching {
        fetchAppSettings(errorMessage = "").unregisterConfig
    }.rethrowCancellation()
    override suspend fun getFileStorageLimitPolicy(): Result<FileStorageLimitPolicy> = runCatching {
        // An absent policy in the payload falls back to FileStorageLimitPolicy.Default, so this
        // getter succeeds whenever the fetch does.
        fetchAppSettings(errorMessage = "").fileStorageLimitPolicy ?: FileStorageLimitPolicy.Default
    }.rethrowCancellation()
    override suspend fun getListeningEntryConfig(): Result<ListeningEntryConfig> = runCatching {
        fetchAppSettings(errorMessage = "").listeningEntryConfig
    }.rethrowCancellation()
    // Written with try/catch but behaves like the runCatching getters: cancellation propagates and
    // any other throwable becomes a failure.
    override suspend fun getInitialOnboardingContent(): Result<InitialOnboardingContent> =
        try {
            Result.success(fetchAppSettings(errorMessage = "").initialOnboardingContent)
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }

    // Not part of SettingsDataSource. It reuses getAppSettings and copies the commerce fields into
    // CommerceSettings, while a failed fetch passes through map unchanged.
    suspend fun getCommerceSettings(): Result<CommerceSettings> = getAppSettings().map { settings ->
        CommerceSettings(
            showSubscriptionPlan = settings.showSubscriptionPlan,
            showTeamSubscriptionPlan = settings.showTeamSubscriptionPlan,
            userLevelText = settings.userLevelText,
            userLevelTextSimple = settings.userLevelTextSimple,
            subscriptionBackgrounds = settings.subscriptionBackgrounds,
            enableUpgradeLevel = settings.enableUpgradeLevel,
            webUpgradeLevel = settings.webUpgradeLevel,
            noticeScene = settings.commerceNoticeScene,
            activityRewardSetting = settings.activityRewardSetting,
            userLevelEntranceLabel = settings.userLevelEntranceLabel,
            subscriptionTextMap = settings.subscriptionTextMap,
            subscriptionTextMapBySku = settings.subscriptionTextMapBySku,
            paymentConfig = settings.paymentConfig,
            driveCommerceTextMap = settings.driveCommerceTextMap,
            showRedeemCodeEntry = settings.showRedeemCodeEntry,
            redeemMessageMap = settings.redeemMessageMap,
            inclineCoinUrlMap = settings.inclineCoinUrlMap,
            upgradeDialogConfig = settings.upgradeDialogConfig,
            agentTemplateUpgradeDialog = settings.agentTemplateUpgradeDialog
        )
    }

    override suspend fun getAgentWorldConfig(): Result<AgentWorldConfig> = runCatching {
        fetchAppSettings(errorMessage = "").agentWorldConfig!!
    }.rethrowCancellation()

    override suspend fun getHelpCenterConfig(): Result<HelpCenterWebViewConfig> = runCatching {
        fetchAppSettings(errorMessage = "").helpCenterConfig!!
    }.rethrowCancellation()

    private suspend fun fetchAppSettings(errorMessage: String): AppSettingsPayload {
        // The provider is called on each fetch, so query values reflect the state at request time
        // rather than at construction.
        val query = queryProvider().map { (name, value) -> CozeHttpQueryParameter(name, value) }
        val request = CozeHttpRequest(url = buildSettingsUrl(), query = query)
        val response = httpClient.execute(request)
        // Only 2xx counts as success; a 304 or a 500, for example, becomes the mapper's HTTP error
        // carrying that status.
        if (response.statusCode !in 200..299) {
            throw apiErrorMapper.httpError(response.statusCode, errorMessage)
        }
        val settings = try {
            settingsJsonMapper.parseAppSettings(response.body.decodeToString())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            failureReporter.reportSafely(AppSettingsFailureStage.ResponseDecode, error)
            throw error
        }
        // The body carries its own status, separate from HTTP. A 200 response whose body code is
        // 4001 still fails as an ApiException with code "4001" and the body's message, or
        // errorMessage if that message is blank.
        if (settings.statusCode != 0) {
            failureReporter.reportSafely(AppSettingsFailureStage.BusinessResponse, statusCode = settings.statusCode)
            throw ApiException(code = settings.statusCode.toString(), message = settings.statusMessage.ifBlank { errorMessage })
        }
        // Runs only after both status checks pass, so the callback is tied to the first payload
        // actually returned.
        reportSettingsConsumedOnce()
        return settings
    }

    // Notifies the consumer only once; failures of the callback are ignored.
    private suspend fun reportSettingsConsumedOnce() {
        settingsConsumedMutex.withLock {
            if (!settingsConsumedReported) {
                // The flag is set before the callback runs, so a callback that throws still counts
                // as reported and is not retried.
                settingsConsumedReported = true
                runCatching {
                    onSettingsConsumed("schema=v3")
                }
            }
        }
    }

    // Trimming both sides leaves exactly one slash at the join: baseUrl "host/" with settingsPath
    // "/v1/settings" gives "host/v1/settings".
    private fun buildSettingsUrl(): String =
        baseUrl.trimEnd('/') + "/" + settingsPath.trimStart('/')

    // Applied after runCatching; any failure other than cancellation is returned unchanged.
    private fun <T> Result<T>.rethrowCancellation(): Result<T> = onFailure { error ->
        if (error is CancellationException) throw error
    }

    private companion object {
        /**
         * Only getAppSettings passes this as the fallback message; the other getters pass their
         * own.
         */
        const val SETTINGS_LOAD_ERROR_MESSAGE = "应用配置加载失败"
    }

}
