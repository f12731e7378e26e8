package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.listening.ListeningBackgroundUiPermissionResult
import com.elroren.runtime.CozeRuntimeDepend
import kotlinx.coroutines.CoroutineScope

/**
 * The production app's content under its providers: the displayed and navigated routes are kept in
 * states owned here and reported back through [onActiveRouteChange] and [onNavigationRouteChange],
 * and the wiring goes on unchanged into [CozeProductionRuntimeAppComposable].
 */
@Suppress("LongParameterList", "UNUSED_PARAMETER")
@Composable
internal fun CozeProductionRuntimeAppContent(
    displayedListeningRouteRequestId: Int,
    repositories: CozeProductionRepositories,
    runtimeDepend: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    prepareListeningBackgroundUi: suspend () -> ListeningBackgroundUiPermissionResult,
    listeningNavigationBridge: CozeProductionListeningNavigationBridge,
    activeRoute: String,
    onActiveRouteChange: (String) -> Unit,
    webContainer: AndroidWebContainerComponent,
    navigationRoute: String,
    onNavigationRouteChange: (String) -> Unit,
    scope: CoroutineScope,
    authPlatform: CozeProductionAuthPlatform,
    externalLaunchPendingRouteStore: RuntimeExternalLaunchPendingRouteStore,
    initialRouteUrl: String?,
    initialRouteIntent: CozeProductionRouteIntent?,
    initialRouteRequestId: Int,
    initialSidebarTab: String?,
    initialSidebarTabRequestId: Int,
    initialChatId: String?,
    initialShareText: String?,
    initialShareRequestVersion: Int,
    onPermissionChanged: (Int) -> Unit,
    shareRequest: CozeExternalShareRequest?,
    openShareOnLaunch: Boolean,
    onBack: (Int) -> Unit,
    routePersistence: ConversationRoutePersistence,
    pluginSessionHost: CozeProductionPluginSessionHost,
    libraBindings: CozeLibraBindings,
    launchPopupBindings: CozeLaunchPopupBindings,
    loginRootReplacementReasonStore: LoginRootReplacementReasonStore,
    channelNavigationEvents: FileTransferNavigationBridge,
    appearanceController: CozeAppearanceController,
    skillPurchaseChannel: SkillPurchaseChannel?,
    featureFlagProvider: CozeFeatureFlagProvider,
    onImagePicked: (@Composable (ByteArray) -> Unit)?,
    onClose: (() -> Unit)?,
    userAvatarUploader: UserAvatarUploader,
    onRouteChanged: ((AppRoute) -> Unit)?,
    rootGateErrorVisible: Boolean,
    onRootGateErrorVisibleChange: (Boolean) -> Unit,
    fileTransferTasks: List<FileTransferTask>,
    isAccountBootstrapLoading: Boolean,
    onAccountBootstrapLoadingChange: (Boolean) -> Unit,
) {
    val currentRouteState = remember { mutableStateOf(activeRoute) }
    val accountStateRouteState = remember { mutableStateOf(navigationRoute) }
    val currentOnActiveRouteChange = rememberUpdatedState(onActiveRouteChange)
    val currentOnNavigationRouteChange = rememberUpdatedState(onNavigationRouteChange)
    LaunchedEffect(currentRouteState) {
        snapshotFlow { currentRouteState.value }.collect { route -> currentOnActiveRouteChange.value(route) }
    }
    LaunchedEffect(accountStateRouteState) {
        snapshotFlow { accountStateRouteState.value }.collect { route -> currentOnNavigationRouteChange.value(route) }
    }
    val fileTransferTasksState = rememberUpdatedState(fileTransferTasks)
    val downloadTransferPanelVisibleState = remember { mutableStateOf(false) }
    val transferToastVisibleState = remember { mutableStateOf(false) }
    CozeProductionRuntimeAppComposable(
        displayedListeningRouteRequestId = displayedListeningRouteRequestId,
        repositories = repositories,
        runtime = runtimeDepend,
        environment = environment,
        prepareListeningBackgroundUi = prepareListeningBackgroundUi,
        listeningNavigation = listeningNavigationBridge,
        currentRouteState = currentRouteState,
        webContainer = webContainer,
        accountStateRouteState = accountStateRouteState,
        ownerScope = scope,
        authPlatform = authPlatform,
        externalLaunchPendingRouteStore = externalLaunchPendingRouteStore,
        initialRoute = initialRouteUrl.orEmpty(),
        externalRouteRequest = initialRouteIntent,
        externalRouteRequestId = initialRouteRequestId,
        externalOpenUrlRequest = null,
        externalOpenUrlRequestId = 0,
        externalOpenUrlNativeMessageId = null,
        externalHomeQuery = null,
        externalHomeQueryRequestId = 0,
        onExternalHomeQueryConsumed = {},
        externalShareRequest = shareRequest,
        externalShareCheckInProgress = false,
        onExternalShareRequestConsumed = {},
        reportingConversationRoutePersistence = routePersistence,
        pluginSessionHost = pluginSessionHost,
        libraBindings = libraBindings,
        launchPopupBindings = launchPopupBindings,
        loginRootReplacementReasons = loginRootReplacementReasonStore,
        fileTransferNavigation = channelNavigationEvents,
        appearanceController = appearanceController,
        skillPurchaseChannel = skillPurchaseChannel ?: SkillPurchaseChannel.NativePay,
        resolvedFeatureFlags = featureFlagProvider,
        feedbackScreenshotPreview = { bytes ->
            val preview = onImagePicked
            if (bytes != null && preview != null) preview(bytes)
        },
        onOpenGallery = {},
        avatarUploader = userAvatarUploader,
        onOpenAppRoute = { route -> onRouteChanged?.invoke(route) },
        downloadTransferPanelVisibleState = downloadTransferPanelVisibleState,
        fileTransferTasksState = fileTransferTasksState,
        transferToastVisibleState = transferToastVisibleState,
    ).Content()
}
