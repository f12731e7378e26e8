/*
 * Opens settings web pages through an optional presenter and reports each failure twice: as a log
 * message to onFailure and as an error toast. actions() wraps the two entry points as UI lambdas.
 * The help center path is launched in the scope because openHelpCenter suspends while its page
 * config is created. Both paths end in present, which handles both a missing presenter and errors
 * the presenter reports.
 */
package com.elroren.feature.settings

import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SettingsWebPageActionCoordinator(
    private val scope: CoroutineScope,
    private val helpCenterPageProvider: HelpCenterWebPageProvider,
    private val presenter: PresentedWebPagePresenter?,
    private val darkTheme: Boolean,
    private val onFailure: (String) -> Unit,
) {
    fun actions(): SettingsWebPageActions {
        return SettingsWebPageActions(
            openHelpCenter = { scope.launch { openHelpCenter() } },
            openCommerceActivity = { url -> present(commerceActivityPresentedPageConfig(url)) },
        )
    }

    suspend fun openHelpCenter() {
        // On success the config is presented with help-specific messages. On failure onFailure
        // gets the error message, or "" when it is null, and a toast is shown.
        helpCenterPageProvider.create(darkTheme).fold(
            onSuccess = { config ->
                present(
                    config = config,
                    unavailableMessage = "帮助与反馈暂不可用",
                    failureMessage = "帮助与反馈加载失败",
                )
            },
            onFailure = { error ->
                onFailure("Help center config load failed: ${error.message.orEmpty()}")
                CozeToastManager.showError("帮助与反馈加载失败")
            },
        )
    }

    private fun present(
        config: PresentedWebPageConfig,
        unavailableMessage: String = "页面暂不可用",
        failureMessage: String = "页面加载失败",
    ) {
        val currentPresenter = presenter
        // With no presenter installed, nothing opens; the caller is told and the unavailable
        // message is shown.
        if (currentPresenter == null) {
            onFailure("Web container is not installed")
            CozeToastManager.showError(unavailableMessage)
            return
        }
        // The presenter calls this lambda only when opening fails. The log names the page's
        // entryId and the error code.
        currentPresenter.present(config) { error ->
            onFailure("${config.page.entryId} open failed: ${error.code}")
            CozeToastManager.showError(failureMessage)
        }
    }
}
