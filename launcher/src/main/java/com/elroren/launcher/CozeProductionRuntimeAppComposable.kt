/*
 * Builds the app's composable tree by placing a route state host and the route tree inside a
 * listening host, followed by a toast host. Almost every constructor value passes straight through
 * to the route tree unchanged. Content reads the current route from a mutable state shared with
 * its caller, so a route change written anywhere recomposes it and hands the listening host the
 * new route string. The listening host also gets two clocks from the environment and two
 * navigation callbacks bound to the listening bridge. Inside it, the route state host works out
 * whether the account route is an authentication route and supplies shared state. The route tree
 * call returns a function that is invoked immediately with that shared state.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.listening.ListeningBackgroundUiPermissionResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastHost
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.remember

/**
 * Holds one composition's dependencies and launch request values. Each external route, open-URL
 * and home-query payload is paired with an integer id, and both are passed on together. The
 * MutableState fields belong to the caller and are handed on as the same objects, so this class
 * and the route tree read and write one shared route, account route, panel visibility and toast
 * visibility.
 */
internal class CozeProductionRuntimeAppComposable(
    private val displayedListeningRouteRequestId: Int,
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val environment: CozeProductionEnvironment,
    private val prepareListeningBackgroundUi: suspend () -> ListeningBackgroundUiPermissionResult,
    private val listeningNavigation: CozeProductionListeningNavigationBridge,
    private val currentRouteState: MutableState<String>,
    private val webContainer: AndroidWebContainerComponent,
    private val accountStateRouteState: MutableState<String>,
    private val ownerScope: CoroutineScope,
    private val authPlatform: CozeProductionAuthPlatform,
    private val externalLaunchPendingRouteStore: RuntimeExternalLaunchPendingRouteStore,
    private val initialRoute: String,
    private val externalRouteRequest: CozeProductionRouteIntent?,
    private val externalRouteRequestId: Int,
    private val externalOpenUrlRequest: String?,
    private val externalOpenUrlRequestId: Int,
    private val externalOpenUrlNativeMessageId: String?,
    private val externalHomeQuery: String?,
    private val externalHomeQueryRequestId: Int,
    private val onExternalHomeQueryConsumed: (Int) -> Unit,
    private val externalShareRequest: CozeExternalShareRequest?,
    private val externalShareCheckInProgress: Boolean,
    private val onExternalShareRequestConsumed: (Int) -> Unit,
    private val reportingConversationRoutePersistence: ConversationRoutePersistence,
    private val pluginSessionHost: CozeProductionPluginSessionHost,
    private val libraBindings: CozeLibraBindings,
    private val launchPopupBindings: CozeLaunchPopupBindings,
    private val loginRootReplacementReasons: LoginRootReplacementReasonStore,
    private val fileTransferNavigation: FileTransferNavigationBridge,
    private val appearanceController: CozeAppearanceController,
    private val skillPurchaseChannel: SkillPurchaseChannel?,
    private val resolvedFeatureFlags: CozeFeatureFlagProvider,
    private val feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    private val onOpenGallery: () -> Unit,
    private val avatarUploader: UserAvatarUploader,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val downloadTransferPanelVisibleState: MutableState<Boolean>,
    private val fileTransferTasksState: State<List<FileTransferTask>>,
    private val transferToastVisibleState: MutableState<Boolean>,
) {
    // Runs in composition and reads state values directly, so a write to currentRouteState or
    // accountStateRouteState re-runs it.
    @Composable
    fun Content() {
        // Reading value here subscribes this composition to route changes. For example, navigating
        // from one route to another re-runs Content, and the listening host receives the new
        // string.
        val productionCurrentRoute = currentRouteState.value
        val appRuntime = runtime
        // Commerce code inside the listening host gets this general clock, while listening code
        // gets its own provider below, so the two can be set separately.
        val currentTimeMillis = environment.currentTimeMillisProvider
        val listeningCurrentTimeMillis = environment.listeningCurrentTimeMillisProvider
        val listeningVoiceprintPermissionResultDelayMillis =
            environment.listeningVoiceprintPermissionResultDelayMillisProvider
        // The displayed listening route request id comes from the constructor, so a new id reaches
        // the listening host only when the caller builds this class with it.
        val listeningRequestId = displayedListeningRouteRequestId
        val productionPrepareListeningBackgroundUi = prepareListeningBackgroundUi
        // The bound reference is remembered and keyed on the bridge, so the same callback object
        // survives recompositions. It is rebuilt only when a different bridge instance is passed.
        // Without remember, each recomposition would hand the host a new, unequal function value.
        val productionOnListeningRecognizedRouteChangeRequested = remember(
            listeningNavigation,
        ) {
            listeningNavigation::open
        }
        // This bridge's back is what the host calls when listening switches to the AI chat. It is
        // remembered for the same reason as the open callback above.
        val productionOnListeningSwitchToAiChatRequested = remember(
            listeningNavigation,
        ) {
            listeningNavigation::back
        }
        // The route state host and route tree are the listening host's content, so the whole app
        // UI is composed inside it. The route tree receives currentRouteState as the same object,
        // while the host gets only its current string. A null skillPurchaseChannel falls back to
        // SkillPurchaseChannel.NativePay, so the route tree never sees null there.
        CozeProductionListeningApplicationHost(
            currentRoute = productionCurrentRoute,
            requestId = listeningRequestId,
            repositories = repositories,
            runtime = appRuntime,
            currentTimeMillis = listeningCurrentTimeMillis,
            commerceCurrentTimeMillis = currentTimeMillis,
            voiceprintPermissionResultDelayMillis =
                listeningVoiceprintPermissionResultDelayMillis,
            backgroundUiPreparation = productionPrepareListeningBackgroundUi,
            navigateToListening =
                productionOnListeningRecognizedRouteChangeRequested,
            navigateBack =
                productionOnListeningSwitchToAiChatRequested,
            content = {
                CozeProductionRouteStateHost(
                    navigator = webContainer.navigator,
                    repositories = repositories,
                    runtime = runtime,
                    platform = CozeProductionPlatform.Android,
                    isAuthenticationRoute = accountStateRouteState.value.isCozeAuthenticationRoute(),
                    // The routes hand each other pending targets (a new task's introduction, a searched message
                    // and a deployment panel to open) through these, held as long as the route tree.
                    content = { sharedState -> CompositionLocalProvider(
                        LocalNewTaskUserIntroductionNavigation provides remember { NewTaskUserIntroductionNavigation() },
                        LocalSessionSearchMessageNavigation provides remember { SessionSearchMessageNavigation() },
                        LocalDeploymentPanelNavigation provides remember { DeploymentPanelNavigation() },
                    ) { CozeProductionRouteTreeContent(
                        repositories = repositories,
                        runtime = runtime,
                        ownerScope = ownerScope,
                        authPlatform = authPlatform,
                        webContainer = webContainer,
                        environment = environment,
                        externalLaunchPendingRouteStore = externalLaunchPendingRouteStore,
                        initialRoute = initialRoute,
                        externalRouteRequest = externalRouteRequest,
                        externalRouteRequestId = externalRouteRequestId,
                        externalOpenUrlRequest = externalOpenUrlRequest,
                        externalOpenUrlRequestId = externalOpenUrlRequestId,
                        externalOpenUrlNativeMessageId = externalOpenUrlNativeMessageId,
                        externalHomeQuery = externalHomeQuery,
                        externalHomeQueryRequestId = externalHomeQueryRequestId,
                        onExternalHomeQueryConsumed = onExternalHomeQueryConsumed,
                        externalShareRequest = externalShareRequest,
                        externalShareCheckInProgress = externalShareCheckInProgress,
                        onExternalShareRequestConsumed = onExternalShareRequestConsumed,
                        reportingConversationRoutePersistence = reportingConversationRoutePersistence,
                        pluginSessionHost = pluginSessionHost,
                        libraBindings = libraBindings,
                        launchPopupBindings = launchPopupBindings,
                        loginRootReplacementReasons = loginRootReplacementReasons,
                        fileTransferNavigation = fileTransferNavigation,
                        currentRouteState = currentRouteState,
                        accountStateRouteState = accountStateRouteState,
                        listeningNavigation = listeningNavigation,
                        appearanceController = appearanceController,
                        skillPurchaseChannel = skillPurchaseChannel ?: SkillPurchaseChannel.NativePay,
                        resolvedFeatureFlags = resolvedFeatureFlags,
                        feedbackScreenshotPreview = feedbackScreenshotPreview,
                        onOpenGallery = onOpenGallery,
                        avatarUploader = avatarUploader,
                        onOpenAppRoute = onOpenAppRoute,
                        downloadTransferPanelVisibleState = downloadTransferPanelVisibleState,
                        fileTransferTasksState = fileTransferTasksState,
                        transferToastVisibleState = transferToastVisibleState,
                    )(sharedState) } },
                )
            },
        )
        // The toast host is composed after, and outside, the listening host, so it stays present
        // whichever route is shown.
        CozeToastHost()
    }
}
