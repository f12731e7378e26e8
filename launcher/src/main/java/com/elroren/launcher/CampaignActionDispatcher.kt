/*
 * Turns a campaign placement's action into an effect and returns a success or failure result. The
 * effects are closing, copying text, in-app navigation, presenting a web page, or opening an
 * external URL or app store. The dispatcher's execute runs perform, inside a classified action
 * execution when a contract is given. It turns thrown errors into a "platform_failure" result,
 * reports each failure once and shows an error toast. Composable helpers build the dispatcher from
 * runtime services, remembered against their inputs, and wrap execute in a handler launched on the
 * composition's coroutine scope.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.PresentedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebOriginAccess
import com.elroren.web.policy.WebUrl
import com.elroren.web.presentation.LocalWebNavigator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Every platform effect arrives as a function parameter, so the dispatcher holds no state of its
 * own beyond these references.
 */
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

    /**
     * Failures take one of two paths. A throw becomes "platform_failure" and is reported with its
     * throwable inside getOrElse. A returned Failure is reported below without a throwable. For
     * example, an OpenWebView with an unparsable URL returns "invalid_web_url", which is reported
     * under "open_web_view" and shows the generic retry toast. Cancellation is rethrown, not
     * converted.
     */
    internal suspend fun execute(
        placement: CampaignPlacement,
        action: CampaignAction,
    ): CampaignActionDispatchResult {
        // The same name becomes the last part of the descriptor and the action type of every
        // failure report from this call.
        val activity = action.diagnosticName()
        val descriptor = ActionDescriptor(
            "launcher",
            "campaign",
            "execute",
            activity,
        )

        val result = runCatching {
            // The classifier maps the dispatch status onto the execution outcome, and the token is
            // tied to the placement's activity id. With no contract, the elvis calls perform
            // directly.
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
            // Building the result first lets the report below take its code from the result, so
            // both always carry the same value.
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
            // "platform_failure" was already reported with its throwable in getOrElse, so it is
            // skipped here to avoid a second report. A null or blank code is reported as
            // "unknown_failure".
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
            // A throwing toast is swallowed, so the result is still returned; only cancellation
            // escapes.
            runCampaignSideEffectSafely {
                showError(result.userMessage())
            }
        }

        return result
    }

    /**
     * Every branch returns a result, and any exception from an effect escapes to execute's
     * runCatching.
     */
    private suspend fun perform(
        placement: CampaignPlacement,
        action: CampaignAction,
    ): CampaignActionDispatchResult {
        when (action) {
            CampaignAction.Close -> return CampaignActionDispatchResult(
                status = CampaignActionDispatchStatus.Success,
            )
            is CampaignAction.CopyText -> {
                // If the clipboard write throws, the success toast is never shown and execute
                // reports "platform_failure".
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
        if (url.hasCampaignInternalScheme()) {
            val route = parseExternalLaunchRoute(url)
                .toLauncherRoute()
                ?: return failure("invalid_internal_route")
            // The route gets the placement's attribution added before it is navigated to.
            navigate(route.withCampaignAttribution(placement))
            return success()
        }
        return openWebView(url, placement)
    }

    /**
     * A true from presentWebPage only means the page was handed to a container. Load errors arrive
     * later through the callback, which reports them under "open_web_view" with the web error's
     * code and shows its own toast. The returned result does not change.
     */
    private fun openWebView(
        url: String,
        placement: CampaignPlacement,
    ): CampaignActionDispatchResult {
        val config = campaignPresentedWebPageConfig(url)
            ?: return failure("invalid_web_url")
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

    /**
     * The URL is only checked for parsability; the actual opening is left to openExternal.
     */
    private suspend fun openBrowser(url: String): CampaignActionDispatchResult {
        if (WebUrl.parse(url) == null) {
            return failure("invalid_external_url")
        }
        openExternal(url)
        return success()
    }

    private suspend fun openUpgrade(): CampaignActionDispatchResult {
        val storeUrl = campaignUpgradeStoreUrl(platform)
            ?: return failure("unsupported_platform")
        openExternal(storeUrl)
        return success()
    }

    /**
     * Every throwable from the reporter is dropped here, so a failing diagnostic path never
     * changes the dispatch result.
     */
    private fun reportFailureSafely(failure: CampaignActionFailure) {
        try {
            reportFailure(failure)
        } catch (_: Throwable) {
        }
    }
}

/**
 * Returns true only when the repository returns a successful Result. A throw is reported as
 * "repository_threw" and a failed Result as "repository_failure". Both use action type "report_"
 * plus the lowercased action name, so an action named Click gives "report_click". Cancellation is
 * rethrown in both paths.
 */
suspend fun reportCampaignPlacementActionSafely(
  repository: CampaignRepository,
  placement: CampaignPlacement,
  action: CampaignPlacementAction,
  reportFailure: (CampaignActionFailure) -> Unit,
): Boolean {
  val result =
    try {
      repository.reportPlacementAction(
        placementId = placement.placementId,
        activityId = placement.activityId,
        action = action,
      )
    } catch (cancellation: CancellationException) {
      throw cancellation
    } catch (thrown: Throwable) {
      reportCampaignFailureSafely(
        reportFailure,
        CampaignActionFailure(
          actionType = "report_${action.name.lowercase()}",
          scene = placement.scene,
          templateId = placement.templateId,
          code = "repository_threw",
          error = thrown,
        ),
      )
      return false
    }
  val thrown = result.exceptionOrNull()
  if (thrown is CancellationException) throw thrown
  if (thrown != null) {
    reportCampaignFailureSafely(
      reportFailure,
      CampaignActionFailure(
        actionType = "report_${action.name.lowercase()}",
        scene = placement.scene,
        templateId = placement.templateId,
        code = "repository_failure",
        error = thrown,
      ),
    )
  }
  return result.isSuccess
}

/**
 * runCatching discards whatever the reporter throws, cancellation included.
 */
private fun reportCampaignFailureSafely(
  reportFailure: (CampaignActionFailure) -> Unit,
  failure: CampaignActionFailure,
) {
  runCatching { reportFailure(failure) }
}

fun campaignPresentedWebPageConfig(url: String): PresentedWebPageConfig? {
  val parsed = WebUrl.parse(url) ?: return null
  return if (
    parsed.origin.scheme == "https" && parsed.origin.host in CampaignAccountWebHosts
  ) {
    PresentedWebPagePresets.currentAccountCookiePage(
      entryId = CampaignWebEntryId,
      url = url,
      cookieOrigins = WebOriginAccess.entryOnly,
    )
  } else {
    PresentedWebPagePresets.isolatedBrowserPage(CampaignWebEntryId, url)
  }
}

internal fun String.hasCampaignInternalScheme(): Boolean =
  substringBefore("://", missingDelimiterValue = "")
    .equals("coze-space", ignoreCase = true)

/**
 * These names feed both the action descriptor and the failure action type, so changing one changes
 * the diagnostics keys.
 */
internal fun CampaignAction.diagnosticName(): String =
  when (this) {
    CampaignAction.Close -> "close"
    is CampaignAction.CopyText -> "copy_text"
    is CampaignAction.OpenLink -> "open_link"
    is CampaignAction.OpenWebView -> "open_web_view"
    is CampaignAction.OpenBrowser -> "open_browser"
    CampaignAction.Upgrade -> "upgrade"
  }

/**
 * The handler launches execute and discards its result. The coroutine belongs to the composition's
 * scope, so leaving the composition cancels an action still in progress.
 */
@Composable
fun rememberCampaignActionHandler(
  runtime: CozeRuntimeDepend,
  platform: CozeProductionPlatform,
  navigate: (String) -> Unit,
  actionExecutionContract: ActionExecutionContract?,
): (CampaignPlacement, CampaignAction) -> Unit {
  val scope = rememberCoroutineScope()
  val dispatcher =
    rememberCampaignActionDispatcher(
      runtime = runtime,
      platform = platform,
      navigate = navigate,
      actionExecutionContract = actionExecutionContract,
    )
  // Keying on the scope and dispatcher keeps the same lambda instance until either of them
  // changes.
  return remember(scope, dispatcher) {
    { placement, action ->
      scope.launch {
        dispatcher.execute(placement, action)
      }
    }
  }
}

/**
 * The web navigator and dark theme are captured inside the lambdas, so they are remember keys as
 * well; a theme or navigator change rebuilds the dispatcher.
 */
@Composable
fun rememberCampaignActionDispatcher(
  runtime: CozeRuntimeDepend,
  platform: CozeProductionPlatform,
  navigate: (String) -> Unit,
  actionExecutionContract: ActionExecutionContract?,
): CampaignActionDispatcher {
  val webNavigator = LocalWebNavigator.current
  // The theme is read at composition time and passed to every external open made by this
  // dispatcher instance.
  val darkTheme = currentCozeDarkTheme()
  return remember(
    runtime,
    platform,
    navigate,
    actionExecutionContract,
    webNavigator,
    darkTheme,
  ) {
    CampaignActionDispatcher(
      platform = platform,
      actionExecution = actionExecutionContract,
      copyText = runtime.device::setClipboardText,
      navigate = navigate,
      presentWebPage = { config, onFailure ->
        // Succeeds whenever a web navigator is available to present the page.
        if (webNavigator != null) {
          webNavigator.present(config, onFailure)
          true
        } else {
          false
        }
      },
      openExternal = { url -> runtime.systemWeb.openExternal(url, darkTheme) },
      showSuccess = CozeToastManager::showSuccess,
      showError = CozeToastManager::showError,
      reportFailure = { failure -> runtime.logCampaignActionFailure(failure) },
    )
  }
}

/**
 * Unlike the plain swallowing reporters, this rethrows cancellation and drops every other
 * throwable.
 */
internal fun runCampaignSideEffectSafely(block: () -> Unit) {
  runCatching { block() }
    .onFailure { thrown ->
      if (thrown is CancellationException) throw thrown
    }
}

const val CampaignActionFailureEvent = "campaign_action_failure"

/**
 * The two runCatching blocks are independent, so a failing stability report still lets the log
 * line be written. With no stability service, only the log is written.
 */
fun CozeRuntimeDepend.logCampaignActionFailure(failure: CampaignActionFailure) {
  runCatching {
    // Each call counts one failure. Category values are cut to the length limit, with action type
    // as the sampling key.
    stability?.reportEvent(
      StabilityCustomEvent(
        name = CampaignActionFailureEvent,
        stream = StabilityStream.DIAGNOSTIC,
        samplingKey = failure.actionType,
        metrics = mapOf("failure_count" to 1),
        categories =
          mapOf(
            "event_version" to "1",
            "action_type" to failure.actionType.take(CampaignDiagnosticValueMaxLength),
            "scene" to failure.scene.take(CampaignDiagnosticValueMaxLength),
            "template_id" to failure.templateId.take(CampaignDiagnosticValueMaxLength),
            "failure_code" to failure.code.take(CampaignDiagnosticValueMaxLength),
          ),
      ),
    )
  }
  runCatching {
    // In the message, action type is written in full while scene, template id and code are cut to
    // the limit.
    logger.log(
      level = CozeLogLevel.Warn,
      tag = "CampaignAction",
      message =
        "event=campaign_action_failed " +
          "action_type=${failure.actionType} " +
          "scene=${failure.scene.take(CampaignDiagnosticValueMaxLength)} " +
          "template_id=${failure.templateId.take(CampaignDiagnosticValueMaxLength)} " +
          "failure_code=${failure.code.take(CampaignDiagnosticValueMaxLength)}",
      throwable = failure.error,
    )
  }
}

/**
 * Values longer than 80 characters keep their first 80.
 */
private const val CampaignDiagnosticValueMaxLength = 80

/**
 * Each of the three platforms maps to its own store scheme, which openExternal then opens.
 */
fun campaignUpgradeStoreUrl(platform: CozeProductionPlatform): String? =
  when (platform) {
    CozeProductionPlatform.Android -> "market://details?id=YOUR_ANDROID_APP_ID"
    CozeProductionPlatform.Ios -> "itms-apps://itunes.apple.com/app/idYOUR_IOS_APP_ID"
    CozeProductionPlatform.Ohos ->
      "store://appgallery.huawei.com/app/detail?id=YOUR_HARMONY_APP_ID"
  }

/**
 * Only two codes get specific text; every other code, including "platform_failure", shows the
 * generic retry message.
 */
internal fun CampaignActionDispatchResult.userMessage(): String =
  when (failureCode) {
    "unsupported_platform" -> "当前平台暂不支持应用商店跳转"
    "web_container_unavailable" -> "活动页面暂不可用"
    else -> "操作失败，请重试"
  }

internal fun success(): CampaignActionDispatchResult =
  CampaignActionDispatchResult(CampaignActionDispatchStatus.Success)

/**
 * Callers pass codes that are reported as they are and matched by userMessage.
 */
internal fun failure(code: String): CampaignActionDispatchResult =
  CampaignActionDispatchResult(
    status = CampaignActionDispatchStatus.Failure,
    failureCode = code,
  )

/**
 * Both web page presets in campaignPresentedWebPageConfig use this one entry id.
 */
private val CampaignWebEntryId = WebEntryId("commerce.campaign")

// Pages on these hosts are opened with the current account's cookies.
private val CampaignAccountWebHosts = setOf(
  "portal.account-web.example",
  "workspace.account-web.example",
  "studio.account-web.example",
)
