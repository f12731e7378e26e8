/*
 * Bridges launcher routes to settings pages and the commerce runtime. A composable route opens a
 * presented web page through the local web navigator, then closes itself once the host page is
 * active again. A set of mapping extensions turns domain payment requests into runtime requests
 * and turns runtime payment results back into domain results, enum by enum. Other helpers feed the
 * upgrade refund decision store, start the team subscription success monitor after a redeemed
 * code, and send unregister feedback to separate log and show callbacks. Payment and repository
 * generations are carried through the requests, identities and scopes built here.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentResultKind
import com.elroren.domain.commerce.CommercePaymentScope
import com.elroren.domain.commerce.CommercePaymentStorefrontCategory
import com.elroren.domain.commerce.IapRestoreRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.TeamSubscriptionSuccessIdentity
import com.elroren.domain.commerce.TeamSubscriptionSuccessRequest
import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.commerce.TeamSubscriptionSuccessSource
import com.elroren.domain.commerce.UpgradeRefundDecisionContext
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.feature.settings.IcpInfoScreen
import com.elroren.feature.settings.UpgradeRefundDecisionEntryAction
import com.elroren.feature.settings.accessNotePresentedPageConfig
import com.elroren.feature.settings.benefitDiffPresentedPageConfig
import com.elroren.feature.settings.cancelAccountPresentedPageConfig
import com.elroren.feature.settings.dataProcessingAddendumPresentedPageConfig
import com.elroren.feature.settings.unregisterPolicyPresentedPageConfig
import com.elroren.feature.subscription.UpgradeRefundDecisionIntent
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.commerce.CozeIapRestoreRequest
import com.elroren.runtime.commerce.CozePaymentDiagnosticIdentity
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentLaunchStatus
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultKind
import com.elroren.runtime.commerce.CozePaymentResultStatus
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest
import com.elroren.runtime.commerce.CozePaymentStorefrontCategory
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.PresentedWebPageConfig
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.LocalWebNavigator
import kotlinx.coroutines.flow.first

// Opens the settings web page for a route and calls back when it is done.
@Composable
public fun CozeSettingsPresentedH5Route(route: String, runtime: CozeRuntimeDepend, onBack: () -> Unit) {
    // Keyed on route, so the config is rebuilt only when the route changes.
    // settingsPresentedWebPageConfig throws for an unknown route, so a bad route fails during
    // composition, before the effect runs.
    val config = remember(route) { settingsPresentedWebPageConfig(route) }
    val navigator = LocalWebNavigator.current
    // May be null; then the safe call below skips the wait and onBack runs as soon as open
    // returns.
    val lifecycle = LocalCozeProductionPageLifecycle.current

    // If the navigator or config changes, the running coroutine is cancelled and the effect starts
    // over with the new values.
    LaunchedEffect(navigator, config) {
        // With no navigator the route closes at once, without waiting for the page lifecycle, so
        // the user is not left on an empty page.
        if (navigator == null) {
            logWarn(runtime, "Web container is not installed")
            onBack()
            return@LaunchedEffect
        }

        // Suspends until the navigator returns a result. Only a Failed result is logged, with its
        // error code; any other result passes on silently.
        val result = navigator.open(config)
        if (result is WebResult.Failed) {
            logWarn(runtime, "Settings web page open failed: ${result.error.code}")
        }

        // Runs after success and failure alike, so the route always closes once open returns, and once this page is
        // active again: a back from under the closing page's slide would be stale and leave this empty page.
        lifecycle?.first { it == CozeProductionPageLifecycleState.Active }
        onBack()
    }
}

/**
 * Only the user id is carried into the runtime request.
 */
fun IapRestoreRequest.toRuntimeRequest(): CozeIapRestoreRequest = CozeIapRestoreRequest(userId)

/**
 * The exhaustive when maps each channel one to one, so adding a PaymentResultChannel value stops
 * this mapping and the cancel mapping from compiling until both handle it. Every other field is
 * copied by name.
 */
fun PaymentResultWaitRequest.toRuntimeRequest(): CozePaymentResultWaitRequest =
    CozePaymentResultWaitRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        timeoutMillis = timeoutMillis,
        ignoreShowCounter = ignoreShowCounter,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )

/**
 * Same mapping as the wait request, minus timeoutMillis and ignoreShowCounter, which a cancel
 * request does not take.
 */
fun PaymentResultCancelRequest.toRuntimeRequest(): CozePaymentResultCancelRequest =
    CozePaymentResultCancelRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )

/**
 * Takes its two counters from different owners: the payment generation from the account scope
 * lifecycle and the repository generation from the repositories.
 */
internal fun commercePaymentScopeFor(
    lifecycle: AccountScopeSwitchLifecycle<*>,
    repositories: CozeProductionRepositories,
): CommercePaymentScope = CommercePaymentScope(
    paymentGeneration = lifecycle.paymentGeneration,
    repositoryGeneration = repositories.repositoryGeneration,
)

/**
 * Copies the diagnostic identity field for field into the runtime type.
 */
internal fun CommercePaymentDiagnosticIdentity.toRuntimeIdentity(): CozePaymentDiagnosticIdentity =
    CozePaymentDiagnosticIdentity(
        paymentTraceId = paymentTraceId,
        attemptId = attemptId,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )

/**
 * Started carries no reason. Unavailable and Failed keep the runtime reason.
 */
fun CozePaymentLaunchResult.toDomainResult(): CommercePaymentLaunchResult = when (status) {
    CozePaymentLaunchStatus.Started -> CommercePaymentLaunchResult.Started
    CozePaymentLaunchStatus.Unavailable -> CommercePaymentLaunchResult.Unavailable(reason)
    CozePaymentLaunchStatus.Failed -> CommercePaymentLaunchResult.Failed(reason)
}

/**
 * Success, ShowCounter, Processing and Canceled drop reason, code, kind and storefront category.
 * Failed, Unavailable and Unknown keep all four, with kind and category mapped by the private
 * helpers below. The arguments are named, so their order in Unknown does not matter.
 */
fun CozePaymentResult.toDomainResult(): CommercePaymentResult = when (status) {
    CozePaymentResultStatus.Success -> CommercePaymentResult.Success
    CozePaymentResultStatus.ShowCounter -> CommercePaymentResult.ShowCounter
    CozePaymentResultStatus.Processing -> CommercePaymentResult.Processing
    CozePaymentResultStatus.Canceled -> CommercePaymentResult.Canceled
    CozePaymentResultStatus.Failed -> CommercePaymentResult.Failed(
        reason = reason,
        code = code,
        kind = kind.toDomainKind(),
        storefrontCategory = storefrontCategory.toDomainCategory(),
    )
    CozePaymentResultStatus.Unavailable -> CommercePaymentResult.Unavailable(
        reason = reason,
        code = code,
        kind = kind.toDomainKind(),
        storefrontCategory = storefrontCategory.toDomainCategory(),
    )
    CozePaymentResultStatus.Unknown -> CommercePaymentResult.Unknown(
        code = code,
        reason = reason,
        kind = kind.toDomainKind(),
        storefrontCategory = storefrontCategory.toDomainCategory(),
    )
}

fun CozePaymentResult.toPointsV35DomainResult(): CommercePaymentResult = toDomainResult()

/**
 * One-to-one enum mapping. It is exhaustive, so a new runtime kind fails compilation here.
 */
private fun CozePaymentResultKind.toDomainKind(): CommercePaymentResultKind = when (this) {
    CozePaymentResultKind.None -> CommercePaymentResultKind.None
    CozePaymentResultKind.UserCanceled -> CommercePaymentResultKind.UserCanceled
    CozePaymentResultKind.ProductNotFound -> CommercePaymentResultKind.ProductNotFound
    CozePaymentResultKind.IapUnavailable -> CommercePaymentResultKind.IapUnavailable
    CozePaymentResultKind.Failed -> CommercePaymentResultKind.Failed
    CozePaymentResultKind.Unknown -> CommercePaymentResultKind.Unknown
}

/**
 * One-to-one storefront mapping, exhaustive like the kind mapping.
 */
private fun CozePaymentStorefrontCategory.toDomainCategory(): CommercePaymentStorefrontCategory = when (this) {
    CozePaymentStorefrontCategory.China -> CommercePaymentStorefrontCategory.China
    CozePaymentStorefrontCategory.NonChina -> CommercePaymentStorefrontCategory.NonChina
    CozePaymentStorefrontCategory.Unknown -> CommercePaymentStorefrontCategory.Unknown
}

/**
 * Present is dispatched before the action intent, so the store has the context before it receives
 * the retain or refund choice.
 */
internal fun purchaseHistoryRouteRefundDecision(
    repositories: CozeProductionRepositories,
    context: UpgradeRefundDecisionContext,
    action: UpgradeRefundDecisionEntryAction,
) {
    repositories.upgradeRefundDecisionStore.dispatch(UpgradeRefundDecisionIntent.Present(context))
    repositories.upgradeRefundDecisionStore.dispatch(
        when (action) {
            UpgradeRefundDecisionEntryAction.Retain -> UpgradeRefundDecisionIntent.Retain
            UpgradeRefundDecisionEntryAction.RequestRefund -> UpgradeRefundDecisionIntent.RequestRefund
        },
    )
}

// Starts the team subscription success monitor for a redeemed code; skipped when no user is signed in.
internal fun purchaseHistoryRedeemMonitor(
    repositories: CozeProductionRepositories,
    lifecycle: AccountScopeSwitchLifecycle<*>,
    planName: String,
    traceId: String,
    nowMillis: Long,
) {
    // Reads a single snapshot of the session state. A null identity and a blank user id both lead
    // to the early return, so no monitor starts.
    val accountState = repositories.authRepository.accountSessionState.value
    val userId = accountState.identity?.userId.orEmpty()
    if (userId.isBlank()) {
        return
    }
    // The arguments are positional, in this order: user id, session generation, the initialization
    // tracker's current generation, payment generation, repository generation. Reordering them
    // would silently swap values of the same type.
    val scope = TeamSubscriptionSuccessScope(
        userId,
        accountState.generation,
        repositories.accountScopeInitializationTracker.currentGeneration(),
        lifecycle.paymentGeneration,
        repositories.repositoryGeneration,
    )
    // The identity key is built as "redeem:" plus the trace id, so trace id t1 gives redeem:t1,
    // together with nowMillis.
    repositories.teamSubscriptionSuccessMonitor.start(
        TeamSubscriptionSuccessRequest(
            planName,
            false,
            scope,
            TeamSubscriptionSuccessIdentity.from(scope, "redeem:$traceId", nowMillis),
            TeamSubscriptionSuccessSource.RedeemCode,
        ),
    )
}

/**
 * Two route strings lead to the access note page. Any route not listed throws
 * IllegalStateException through error().
 */
fun settingsPresentedWebPageConfig(route: String): PresentedWebPageConfig = when (route) {
    "settings/benefit-diff" -> benefitDiffPresentedPageConfig()
    "settings/about/coze-access-note", "coze-access-note" -> accessNotePresentedPageConfig()
    "settings/about/data-processing-addendum" -> dataProcessingAddendumPresentedPageConfig()
    "settings/unregister-policy" -> unregisterPolicyPresentedPageConfig()
    else -> error("Unsupported settings H5 route: $route")
}

/**
 * Hands onBack and the remembered page config action straight to IcpInfoScreen.
 */
@Composable
fun CozeIcpInfoRoute(
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    IcpInfoScreen(
        onBack,
        rememberPresentedWebPageConfigAction(runtime),
    )
}

private fun unregisterRoutePageConfig(route: String): PresentedWebPageConfig =
    unregisterPolicyPresentedPageConfig()

private fun unregisterRouteOpenPage(onOpen: (String, String) -> Unit) {
    onOpen(
        "",
        "https://static.example/policy/delete-account.html",
    )
}

/**
 * A missing navigator and a failed present produce the same feedback: the same message goes to a
 * warning log and an error toast. The WebError passed to onFailure is not used.
 */
private fun unregisterRouteConfigured(
    navigator: WebNavigator?,
    runtime: CozeRuntimeDepend,
    config: CancelAccountWebViewConfig,
) {
    if (navigator == null) {
        dispatchLauncherUnregisterFeedback(
            message = "打开注销页面失败",
            log = { message -> logWarn(runtime, message) },
            show = { message -> CozeToastManager.showError(message) },
        )
    } else {
        presentLauncherCancelAccountWebPage(
            present = navigator::present,
            config = config,
            onFailure = {
                dispatchLauncherUnregisterFeedback(
                    message = "打开注销页面失败",
                    log = { message -> logWarn(runtime, message) },
                    show = { message -> CozeToastManager.showError(message) },
                )
            },
        )
    }
}

/**
 * Unlike the failure path, this logs at info level and shows a plain text toast.
 */
private fun unregisterRouteMessageFeedback(
    runtime: CozeRuntimeDepend,
    message: String,
) {
    dispatchLauncherUnregisterFeedback(
        message = message,
        log = { value -> logInfo(runtime, value) },
        show = { value -> CozeToastManager.showText(value) },
    )
}

/**
 * Takes present as a function, so a navigator's present method reference, as used above, fits
 * directly. The config is converted with cancelAccountPresentedPageConfig, and onFailure is
 * forwarded unchanged.
 */
fun presentLauncherCancelAccountWebPage(
    present: (PresentedWebPageConfig, (WebError) -> Unit) -> Unit,
    config: CancelAccountWebViewConfig,
    onFailure: (WebError) -> Unit,
) {
    present(
        cancelAccountPresentedPageConfig(config),
        onFailure,
    )
}

/**
 * Sends the same message to both callbacks, logging it first and then showing it.
 */
fun dispatchLauncherUnregisterFeedback(
    message: String,
    log: (String) -> Unit,
    show: (String) -> Unit,
) {
    log(message)
    show(message)
}

/**
 * The report id goes through routeEncode before it is appended as the last segment of the report
 * detail route.
 */
private fun insiteNotificationDetailRouteOpen(
    onOpenReport: (String) -> Unit,
    reportId: String,
) {
    onOpenReport("settings/report/detail/${routeEncode(reportId)}")
}

/**
 * Returns the account session generation alone. For example, inputs 7 and 3 give 7.
 */
fun resolveInsiteNotificationSessionGeneration(
    accountSessionGeneration: Long,
    accountScopeInitializationGeneration: Long,
): Long {
    return accountSessionGeneration
}

/**
 * A null result means an overlay session exists and the route is still valid. Otherwise a fixed
 * user message is returned.
 */
internal fun invalidSubscriptionRouteUserMessage(
    overlaySession: CozeUpgradePaymentOverlaySession?,
): String? {
    if (overlaySession != null) {
        return null
    }
    return "升级请求已失效，请重新发起"
}

/**
 * True exactly when there is no overlay session, the same case in which
 * invalidSubscriptionRouteUserMessage returns a message.
 */
internal fun shouldOwnTeamSubscriptionSuccessPageLifecycle(
    overlaySession: CozeUpgradePaymentOverlaySession?,
): Boolean {
    return overlaySession == null
}
