/*
 * Renders the listening feature's screens from a route string. It strips the query and fragment
 * from the route, checks that the remaining path is one of four listening paths, and dispatches to
 * the workbench, voiceprint or minute screen. Each branch feeds repositories and composition
 * locals into that screen's callbacks, and turns screen events into navigate calls, toasts, web
 * presentations or coroutines launched on a composition-scoped scope. The voiceprint branch binds
 * an upgrade dialog host to a bridge for as long as it stays composed, and it can hold back
 * microphone permission results for a set time. Markdown links in the minute screen go through
 * openSummaryLink, which opens the page in-app or externally depending on the platform.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import com.elroren.domain.listening.ListeningStartRequest
import com.elroren.domain.listening.ListeningVoiceprintAvatar
import com.elroren.feature.listening.ListeningMinuteInvalidRouteContent
import com.elroren.feature.listening.ListeningMinuteRouteContent
import com.elroren.feature.listening.ListeningVoiceprintEntryMode
import com.elroren.feature.listening.ListeningVoiceprintRouteContent
import com.elroren.feature.listening.ListeningWorkbenchRouteContent
import com.elroren.feature.listening.currentListeningCommercePurchasePointsAction
import com.elroren.feature.listening.currentListeningCommerceUpgradeAction
import com.elroren.feature.listening.currentListeningPostMeeting
import com.elroren.feature.listening.currentListeningTelemetryReporter
import com.elroren.feature.listening.currentListeningVoiceprintCancellation
import com.elroren.feature.listening.currentListeningVoiceprintCompletion
import com.elroren.feature.listening.currentListeningVoiceprintDismissal
import com.elroren.feature.listening.listeningMinuteRoute
import com.elroren.feature.listening.listeningSummaryLinkWebPageConfig
import com.elroren.feature.listening.listeningVoiceprintPrivacyPresentedPageConfig
import com.elroren.feature.listening.parseListeningMinuteRoute
import com.elroren.feature.listening.parseListeningVoiceprintRoute
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozePickFilesRequest
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.LocalWebNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fallback for when no delay provider is supplied through the composition local; returning 0 makes
 * requestVoiceprintMicrophonePermissionWithResultDelay skip the wait entirely.
 */
private val NoVoiceprintPermissionResultDelayMillis: () -> Long = { 0L }

/**
 * True only when parseListeningMinuteRoute accepts the whole string, so a route whose path is
 * "listening/minute" but whose arguments fail to parse still yields false.
 */
fun isCozeListeningMinuteRoute(route: String): Boolean =
    parseListeningMinuteRoute(route) != null

// Returns the permission result only after the configured delivery delay has elapsed.
internal suspend fun requestVoiceprintMicrophonePermissionWithResultDelay(
    requestPermission: suspend () -> Boolean,
    resultDelayMillisProvider: () -> Long,
    waitForResultDelivery: suspend (Long) -> Unit = { delay(it) },
): Boolean {
    // The permission request runs first and its result is captured before any waiting, so the
    // delay changes only when the value is returned, never the value itself.
    val granted = requestPermission()
    // The provider is called on every request, after the permission prompt finishes, so a changed
    // delay applies from the next request on.
    val resultDelayMillis = resultDelayMillisProvider()
    // Only a positive delay waits: a provider returning 300 suspends for 300 ms through delay by
    // default, while 0 or -5 returns at once.
    if (resultDelayMillis > 0L) {
        waitForResultDelivery(resultDelayMillis)
    }
    return granted
}

@Composable
internal fun CozeProductionListeningRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onOpenDownloadTransferPanel: () -> Unit,
    onBack: () -> Unit,
) {
    // Cuts at '?' first and then at '#', so "listening/minute?id=1#x" and "listening/minute#x"
    // both give "listening/minute"; the later match is exact and case-sensitive.
    val ownerRoute = route.substringBefore('?').substringBefore('#')
    // Any other path throws IllegalStateException during composition, with the route minus its
    // query in the message.
    check(
        ownerRoute == "listening" ||
            ownerRoute == "listening/minute" ||
            ownerRoute == "listening/voiceprints" ||
            ownerRoute == "listening/workbench",
    ) { "Listening route owner has no renderer: ${route.substringBefore('?')}" }
    val reporter = currentListeningTelemetryReporter()
    // Tied to this composition, so work launched on it (conversation lookup, link opening) is
    // cancelled once the renderer leaves composition.
    val scope = rememberCoroutineScope()
    // May be null; openSummaryLink treats a null platform like any non-iOS platform and presents
    // links in-app.
    val platform = LocalCozeProductionPlatform.current
    // The bare "listening" route is accepted but renders nothing here.
    when (ownerRoute) {
        "listening/workbench" -> {
            // The start-request lambda captures this value, so when no entry is provided every
            // start request is dropped with a toast rather than queued.
            val listeningEntry = LocalCozeProductionListeningEntry.current
            val openStartRequest: (ListeningStartRequest) -> Unit = { request ->
                if (listeningEntry == null) {
                    // Toast telling the user the listening service is not initialized yet and to
                    // retry later.
                    CozeToastManager.showText("旁听服务尚未初始化，请稍后重试")
                } else {
                    listeningEntry.open(request)
                }
            }
            val upgradeSubscription = currentListeningCommerceUpgradeAction()
            val purchasePoints = currentListeningCommercePurchasePointsAction()
            // historyRefreshRevision falls back to 0 without an entry. currentGeneration is passed
            // as a function reference, so the screen reads the generation at call time rather than
            // a snapshot. A blank accountId is passed to listeningMinuteRoute as null.
            ListeningWorkbenchRouteContent(
                workbenchAgentRepository = repositories.listeningWorkbenchAgentRepository,
                historyRepository = repositories.listeningHistoryRepository,
                minuteRepository = repositories.listeningMinuteRepository,
                downloadRepository = repositories.listeningMinuteDownloadRepository,
                commerceRepository = repositories.listeningCommerceRepository,
                onOpenStartRequest = openStartRequest,
                onOpenVoiceprintSettings = { navigate("listening/voiceprints") },
                onOpenMinuteRoute = { record ->
                    navigate(
                        listeningMinuteRoute(
                            minuteId = record.minuteId,
                            meetingId = record.meetingId,
                            accountId = record.accountId.ifBlank { null },
                            carrierSessionId = record.carrierSessionId,
                            sourceMessageId = record.sourceMessageId,
                            agentName = record.agent.name,
                        ),
                    )
                },
                onOpenTransferList = onOpenDownloadTransferPanel,
                onOpenUpgradeSubscription = upgradeSubscription,
                onOpenPurchasePoints = purchasePoints,
                onBack = onBack,
                historyRefreshRevision = listeningEntry?.historyRefreshRevision ?: 0,
                reporter = reporter,
                actionExecution = repositories.actionExecution,
                transitionObserver = repositories.transitionObserver,
                currentGeneration = repositories.accountScopeInitializationTracker::currentGeneration,
            )
        }
        "listening/voiceprints" -> {
            // May be null; the upgrade dialog host is still created, but nothing binds it.
            val listeningUpgradeDialogBridge =
                LocalCozeProductionListeningUpgradeDialogBridge.current
            val upgradeDialogRequest = cozeProductionListeningVoiceprintUpgradeRequest()
            // Built before the route arguments are parsed, so the host and its bridge binding
            // exist even when the arguments below are invalid.
            val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
                request = upgradeDialogRequest,
                repositories = repositories,
                runtime = runtime,
                navigate = navigate,
            )
            // Keyed on both bridge and host: when either changes, onDispose unbinds the old host
            // before the new one is bound, so the bridge never forwards requests to a host that
            // has left composition.
            DisposableEffect(listeningUpgradeDialogBridge, upgradeDialogHost) {
                listeningUpgradeDialogBridge?.bind(upgradeDialogHost) { request, callbacks ->
                    upgradeDialogHost.open(request, callbacks)
                }
                // Unbinds exactly the host that was bound, through the same nullable bridge.
                onDispose {
                    listeningUpgradeDialogBridge?.unbind(upgradeDialogHost)
                }
            }
            val args = parseListeningVoiceprintRoute(route)
            // On unparseable arguments this shows a toast about invalid voiceprint page
            // parameters, navigates back and renders nothing more.
            if (args == null) {
                CozeToastManager.showText("声纹页面参数无效")
                onBack()
                return
            }
            // All three callbacks may be null; they are invoked with ?. so a missing callback
            // still leaves the back navigation in place.
            val onVoiceprintCompleted = currentListeningVoiceprintCompletion()
            val onVoiceprintCancelled = currentListeningVoiceprintCancellation()
            val onVoiceprintDismissed = currentListeningVoiceprintDismissal()
            val permissionRequester = LocalCozePermissionRequester.current
            // A null local falls back to the zero-delay provider, so permission results are then
            // returned without waiting.
            val resultDelayMillisProvider = LocalCozeProductionVoiceprintPermissionResultDelayMillis.current
                ?: NoVoiceprintPermissionResultDelayMillis
            val webNavigator = LocalWebNavigator.current
            ListeningVoiceprintRouteContent(
                repository = repositories.listeningVoiceprintRepository,
                capabilityRepository = repositories.listeningPreferenceRepository,
                recordingRuntime = repositories.listeningRecordingRuntime,
                requestMicrophonePermission = {
                    requestVoiceprintMicrophonePermissionWithResultDelay(
                        requestPermission = {
                            permissionRequester.checkAndRequest(
                                CozePermissionUsage.VoiceprintMicrophone,
                            ).granted
                        },
                        resultDelayMillisProvider = resultDelayMillisProvider,
                    )
                },
                pickAvatar = {
                    if (permissionRequester.checkAndRequest(CozePermissionUsage.ReadPhotos).granted) {
                        // The picker allows a single image. A null result, an empty list or
                        // unreadable bytes all give null, and only the first file is used. A blank
                        // file name becomes "voiceprint-avatar.png", and the mime type is taken
                        // from the picked file.
                        runtime.file.pickFiles(
                            CozePickFilesRequest(
                                mimeTypes = listOf("image/*"),
                                allowMultiple = false,
                            ),
                        )?.firstOrNull()?.let { file ->
                            // A file that cannot be read counts as nothing picked.
                            runtime.file.readBytes(file)?.let { content ->
                                ListeningVoiceprintAvatar(
                                    fileName = file.name.ifBlank { "voiceprint-avatar.png" },
                                    mimeType = file.mimeType,
                                    content = content,
                                )
                            }
                        }
                    } else {
                        // Denied read-photos permission returns null without opening the picker.
                        null
                    }
                },
                currentTimeMillis = repositories.currentTimeMillisProvider,
                onBackToMinute = {},
                onCompleteAndBackToMinute = {
                    onVoiceprintCompleted?.invoke()
                    onBack()
                },
                onOpenPrivacy = { url ->
                    if (webNavigator == null) {
                        // Shown when no web navigator is installed; the privacy page is not
                        // opened.
                        CozeToastManager.showText("暂时无法打开声纹隐私声明，请稍后重试")
                    } else {
                        // The trailing lambda is the failure callback and shows the same toast as
                        // a missing navigator.
                        webNavigator.present(
                            config = listeningVoiceprintPrivacyPresentedPageConfig(url),
                        ) {
                            CozeToastManager.showText("暂时无法打开声纹隐私声明，请稍后重试")
                        }
                    }
                },
                onDismiss = {
                    if (args.entryMode != ListeningVoiceprintEntryMode.Settings) {
                        // Entry from Settings skips the dismissal callback; every other entry mode
                        // reports the dismissal before going back.
                        onVoiceprintDismissed?.invoke()
                    }
                    onBack()
                },
                onCancel = {
                    onVoiceprintCancelled?.invoke()
                    onBack()
                },
                reporter = reporter,
                args = args,
                transitionObserver = repositories.transitionObserver,
            )
        }
        "listening/minute" -> {
            // Unlike the voiceprint branch, invalid minute arguments render a dedicated screen
            // instead of navigating back automatically.
            val minuteArgs = parseListeningMinuteRoute(route)
            if (minuteArgs == null) {
                ListeningMinuteInvalidRouteContent(onBack = onBack)
                return
            }
            val webNavigator = LocalWebNavigator.current
            // repositories is not a remember key, so the lambda keeps the repositories instance
            // from the composition in which it was last recreated.
            val openRoute = remember(scope, navigate, runtime, webNavigator, platform) {
                { link: String ->
                    scope.openSummaryLink(
                        navigate = navigate,
                        navigator = webNavigator,
                        platform = platform,
                        runtime = runtime,
                        repositories = repositories,
                        link = link,
                    )
                }
            }
            // navigateToConversation uses the minute's carrierSessionId when it is non-blank.
            // Otherwise it launches a lookup of the agent's main session, and the chat route
            // carries the meeting id and title either way.
            ListeningMinuteRouteContent(
                args = minuteArgs,
                minuteRepository = repositories.listeningMinuteRepository,
                shareRepository = repositories.listeningMinuteShareRepository,
                downloadRepository = repositories.listeningMinuteDownloadRepository,
                markdownRenderer = cozeProductionMarkdownRenderer,
                afterMeetingPrompt = currentListeningPostMeeting(),
                navigateToConversation = { minute, sessionId ->
                    val openConversation = { targetSessionId: String ->
                        navigate(
                            cozeChatRoute(
                                sessionId = targetSessionId,
                                listeningMeetingId = minute.meetingId,
                                listeningMeetingTitle = minute.title,
                            ),
                        )
                    }
                    minute.carrierSessionId?.takeIf(String::isNotBlank)?.let(openConversation)
                        ?: scope.launch {
                            // getOrNull turns a failed Result into null, so a failed lookup and a
                            // blank session id both end in the toast saying no agent conversation
                            // was found.
                            repositories.conversationRepository.getMainSessionId(minute.agentId).getOrNull()
                                ?.takeIf(String::isNotBlank)
                                ?.let(openConversation)
                                ?: CozeToastManager.showText("未找到承载本次会议的 Agent 会话")
                        }
                },
                onOpenTransferList = onOpenDownloadTransferPanel,
                onMarkdownDestinationClick = openRoute,
                onBack = onBack,
                currentTimeMillis = repositories.currentTimeMillisProvider,
                reporter = reporter,
                actionExecution = repositories.actionExecution,
                transitionObserver = repositories.transitionObserver,
                currentGeneration = repositories.accountScopeInitializationTracker::currentGeneration,
            )
        }
    }
}

/**
 * Fire-and-forget: it launches on the receiver scope and returns immediately, so cancelling that
 * scope abandons an in-flight link open.
 */
internal fun CoroutineScope.openSummaryLink(
    navigate: (String) -> Unit,
    navigator: WebNavigator?,
    platform: CozeProductionPlatform?,
    runtime: CozeRuntimeDepend,
    repositories: CozeProductionRepositories,
    link: String,
) {
    launch {
        // Delegates to openLauncherMarkdownLink with three handlers. The web-page opener throws
        // IllegalStateException inside the coroutine when navigator is null. The unresolved
        // handler logs the message and shows a toast, and resolve failures go to
        // reportMarkdownLinkOpenFailure with the current route context.
        openLauncherMarkdownLink(
            url = link,
            navigate = navigate,
            openSummaryWebPage = { summaryLink ->
                val webNavigator = navigator ?: error("Web container is not installed")
                val config = listeningSummaryLinkWebPageConfig(summaryLink)
                if (platform != CozeProductionPlatform.Ios) {
                    // Non-iOS platforms, including a null platform, present the page in-app;
                    // presentation errors arrive through the callback, which logs the error code
                    // and shows a toast.
                    webNavigator.present(config.presented) { error ->
                        runtime.logListeningWarn("Listening summary link open failed: ${error.code}")
                        CozeToastManager.showText("链接打开失败")
                    }
                } else {
                    // On iOS the page opens externally and the returned result is checked; only
                    // WebResult.Failed is logged and toasted, and any other result is ignored.
                    val result = webNavigator.openExternal(config.external)
                    if (result is WebResult.Failed) {
                        runtime.logListeningWarn("Listening summary link open failed: ${result.error.code}")
                        CozeToastManager.showText("链接打开失败")
                    }
                }
            },
            onUnresolved = {
                runtime.logListeningWarn(it)
                CozeToastManager.showText("无法打开该链接")
            },
            onResolveFailed = { error ->
                reportMarkdownLinkOpenFailure(
                    slardar = repositories.slardarReporter,
                    routeContextProvider = repositories.productTrackingRouteState::current,
                    error = error,
                )
            },
        )
    }
}

/**
 * Every warning from the listening link paths is logged at Warn level under the single tag
 * "CozeListeningRoute", so they can be filtered together.
 */
private fun CozeRuntimeDepend.logListeningWarn(message: String) {
    logger.log(
        level = CozeLogLevel.Warn,
        tag = "CozeListeningRoute",
        message = message,
    )
}
