package com.elroren.launcher

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebError
import com.elroren.web.policy.WebUrl
import java.util.concurrent.CancellationException

class CampaignActionDispatcher(
    private val platform: CozeProductionPlatform,
    private val actionExecution: ActionExecutionContract?,
    private val copyText: suspend (String) -> Unit,
    private val navigate: (String) -> Unit,
    private val presentWebPage: (
        PresentedWebPageConfig,
        (WebError) -> Unit,
    ) -> Boolean,
    private val openExternal: suspend (String) -> Unit,
    private val showSuccess: (String) -> Unit,
    private val showError: (String) -> Unit,
    private val reportFailure: (CampaignActionFailure) -> Unit,
) {

    suspend fun execute(
        placement: CampaignPlacement,
        action: CampaignAction,
    ): CampaignActionDispatchResult {
        val activity = diagnosticName(action)
        val descriptor = ActionDescriptor(
            "launcher",
            "campaign",
            "execute",
            activity,
        )

        // runCatching also catches CancellationException, so it is rethrown below; otherwise a
        // cancelled coroutine would be reported and shown as a platform failure.
        val result = runCatching {
            // With no actionExecution, the action runs directly and no outcome is classified.
            actionExecution?.executeClassified(
                descriptor,
                { outcome: CampaignActionDispatchResult ->
                    when (outcome.status) {
                        CampaignActionDispatchStatus.Success -> ActionExecutionOutcome.SUCCESS
                        CampaignActionDispatchStatus.Failure -> ActionExecutionOutcome.FAILURE
                    }
                },
            ) { token ->
                actionExecution.attachOperation(token, placement.activityId)
                perform(placement, action)
            } ?: perform(placement, action)
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            val failure = CampaignActionDispatchResult(
                status = CampaignActionDispatchStatus.Failure,
                failureCode = "platform_failure",
            )

            reportFailureSafely(
                CampaignActionFailure(
                    activity,
                    placement.scene,
                    placement.templateId,
                    requireNotNull(failure.failureCode),
                    throwable,
                )
            )
            failure
        }

        if (result.status == CampaignActionDispatchStatus.Failure) {
            // A "platform_failure" was already reported with its throwable in the getOrElse
            // branch, so it is skipped here to avoid reporting twice. A null or blank code is
            // reported as "unknown_failure".
            if (result.failureCode != "platform_failure") {
                reportFailureSafely(
                    CampaignActionFailure(
                        activity,
                        placement.scene,
                        placement.templateId,
                        result.failureCode.orEmpty().ifBlank { "unknown_failure" },
                    )
                )
            }
            // Wrapped so a throwing UI callback cannot replace the failure result being returned.
            runCampaignSideEffectSafely {
                showError(result.userMessage())
            }
        }

        return result
    }

    private suspend fun perform(
        placement: CampaignPlacement,
        action: CampaignAction,
    ): CampaignActionDispatchResult {
        when (action) {
            CampaignAction.Close -> return CampaignActionDispatchResult(
                status = CampaignActionDispatchStatus.Success,
            )
            is CampaignAction.CopyText -> {
                // If copying throws, the success message is skipped and the exception becomes a
                // "platform_failure".
                copyText(action.text)
                runCampaignSideEffectSafely {
                    showSuccess("复制成功")
                }
                return CampaignActionDispatchResult(
                    status = CampaignActionDispatchStatus.Success,
                )
            }
            is CampaignAction.OpenLink -> return openLink(action.url, placement)
            is CampaignAction.OpenWebView -> return openWebView(action.url, placement)
            is CampaignAction.OpenBrowser -> return openBrowser(action.url)
            CampaignAction.Upgrade -> return openUpgrade()
        }
    }

    private fun openLink(
        url: String,
        placement: CampaignPlacement,
    ): CampaignActionDispatchResult {
        // Internal-scheme links become in-app navigation. Any other URL opens in the web view.
        if (hasCampaignInternalScheme(url)) {
            val route = parseExternalLaunchRoute(url)
                .toLauncherRoute()
                ?: return failure("invalid_internal_route")
            navigate(route.withCampaignAttribution(placement))
            return success()
        }
        return openWebView(url, placement)
    }

    private fun openWebView(
        url: String,
        placement: CampaignPlacement,
    ): CampaignActionDispatchResult {
        val config = campaignPresentedWebPageConfig(url)
            ?: return failure("invalid_web_url")
        // The returned flag only says whether the page was presented. Load errors arrive later
        // through the callback, which reports and shows them on its own.
        val opened = presentWebPage(config) { error ->
            reportFailureSafely(
                CampaignActionFailure(
                    "open_web_view",
                    placement.scene,
                    placement.templateId,
                    error.code,
                )
            )
            runCampaignSideEffectSafely {
                showError("活动页面加载失败，请重试")
            }
        }
        return if (opened) {
            success()
        } else {
            failure("web_container_unavailable")
        }
    }

    private suspend fun openBrowser(url: String): CampaignActionDispatchResult {
        // The URL is only checked for parseability; the original string is passed on unchanged.
        if (WebUrl.parse(url) == null) {
            return failure("invalid_external_url")
        }
        openExternal(url)
        return success()
    }

    private suspend fun openUpgrade(): CampaignActionDispatchResult {
        // A null store URL means this platform has no upgrade target.
        val storeUrl = campaignUpgradeStoreUrl(platform)
            ?: return failure("unsupported_platform")
        openExternal(storeUrl)
        return success()
    }

    /**
     * Reporting must never change the result: a throw here would escape getOrElse or replace a
     * finished dispatch result.
     */
    private fun reportFailureSafely(failure: CampaignActionFailure) {
        try {
            reportFailure(failure)
        } catch (_: Throwable) {
        }
    }
}
