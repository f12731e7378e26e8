package com.elroren.feature.settings

import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.web.contract.PresentedWebPageConfig

import java.util.concurrent.CancellationException

class HelpCenterWebPageProvider(
    private val repository: AppSettingsRepository,
) {
    suspend fun create(darkTheme: Boolean): Result<PresentedWebPageConfig> =
        loadConfig { config ->
            createHelpCenterPresentedPageConfig(config, darkTheme)
        }

    suspend fun createFeedback(darkTheme: Boolean): Result<PresentedWebPageConfig> =
        loadConfig { config ->
            createHelpCenterFeedbackPresentedPageConfig(config, darkTheme)
        }

    /**
     * Shared by both page kinds. A failed repository Result passes through unchanged, and anything
     * thrown while loading or building becomes a failed Result.
     */
    private suspend fun loadConfig(
        createConfig: (HelpCenterWebViewConfig) -> PresentedWebPageConfig,
    ): Result<PresentedWebPageConfig> =
        try {
            // map runs createConfig only on success; anything it throws reaches the catches below.
            repository.getHelpCenterConfig().map(createConfig)
        } catch (e: CancellationException) {
            // Cancellation must reach the calling coroutine instead of becoming a failed result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
