package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.video.VideoOnboardingScreen
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectEditorScreen
import com.elroren.inputarea.AssetDetailTarget
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend

@Composable
fun CozeVideoOnboardingRoute(
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  // Remembered per repositories so recomposition reuses one reporter, which reads the route
  // context lazily at report time.
  val creationReporter = remember(repositories) {
    createCozeProductionVideoProjectCreationReporter(
      reporter = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  // Every key is a dependency of the action; a new navigate lambda from the caller rebuilds it.
  val action = remember(runtime, scope, repositories, creationReporter, navigate) {
    VideoProjectCreationAction(
      depend = runtime,
      scope = scope,
      repositories = repositories,
      reporter = creationReporter,
      navigate = navigate,
    )
  }
  // Product tracking runs only while the page lifecycle is Active.
  val pageLifecycleState by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
  val openEditor = remember(navigate) {
    { openEditorFromOnboarding(navigate) }
  }
  VideoOnboardingScreen(
    onBack = onBack,
    onOpenEditor = openEditor,
    projectCreationAction = action,
    productTrackingEnabled = pageLifecycleState == CozeProductionPageLifecycleState.Active,
  )
}

@Composable
fun CozeVideoProjectEditorRoute(
  args: CozeVideoProjectEditorRouteArgs,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend,
  usageTipsEnabled: Boolean,
  routeResultBroker: CozeProductionRouteResultBroker,
  navigate: (String) -> Unit,
  onBack: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  val history = cozeProductionRouteHistory()
  val routeContext = history.toTrackingRouteContext()
  val productTracker = runtime.tracker
  val routeState = repositories.productTrackingRouteState
  // Keys name the same tracker and route state the body reads, so the reporter is rebuilt only
  // when one of them, or the scope, changes. The route context is passed as a provider, so each
  // event reports the route current when it fires.
  val productReporterFunction = remember(productTracker, scope, routeState) {
    createProductionProductEventReporter(
      tracker = runtime.tracker,
      scope = scope,
      routeContextProvider = repositories.productTrackingRouteState::current,
      includeLegacyRestoredMessageEffectEvent = true,
    )
  }
  val dataLoadReporter = remember(repositories) {
    createCozeProductionVideoDataLoadTechnicalReporter(
      reporter = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  val mediaReporter = remember(repositories) {
    createCozeProductionVideoMediaTechnicalReporter(
      reporter = repositories.slardarReporter,
      routeContextProvider = repositories.productTrackingRouteState::current,
    )
  }
  val openInvitePage = rememberInvitePageOpener(runtime)
  val accountScopeInitializationTracker = repositories.accountScopeInitializationTracker
  // A new account-scope initialization generation is passed into the usage tips state, which lets
  // it react when the account scope is set up again.
  val accountScopeInitializationGenerations by accountScopeInitializationTracker.generations.collectAsStateWithLifecycle()
  val usageTipsState = rememberVideoUsageTipsState(
    trackingKey = args.projectId,
    repositories = repositories,
    enabled = usageTipsEnabled,
    accountScopeInitializationGeneration = accountScopeInitializationGenerations,
  )
  val capability = CozeProductionVideoChatUiCapability
  val actionExecution = repositories.actionExecution
  val onUsageTipsAction = remember(navigate, openInvitePage) {
    { action: UsageTipsAction -> handleUsageTipsAction(navigate, openInvitePage, action) }
  }
  val onAssetDetailTarget = remember(routeResultBroker, navigate) {
    { target: AssetDetailTarget, onMutation: ((CozeVideoAssetDetailMutation) -> Unit)? ->
      handleAssetDetailTarget(routeResultBroker, navigate, target, onMutation)
    }
  }
  // Network state is read on each call, not captured once, so the editor always sees the current
  // connection.
  val isNetworkConnected: suspend () -> Boolean = remember(runtime) {
    suspend { runtime.device.networkState().isConnected }
  }
  // The handler is rebuilt whenever the route context derived from the history changes, so a
  // session request carries the latest route.
  val onRequestSession = remember(routeContext, repositories) {
    { sessionId: String ->
      handleSessionRequest(routeContext, repositories, sessionId)
    }
  }
  VideoProjectEditorScreen(
    capability = capability,
    videoProjectRepository = repositories.videoProjectRepository,
    conversationRepository = repositories.conversationRepository,
    deviceRepository = repositories.deviceRepository,
    conversationExecutionEnvironmentRepository = repositories.conversationExecutionEnvironmentRepository,
    fileTransferRepository = repositories.fileTransferRepository,
    projectId = args.projectId,
    cvpUri = args.cvpUri,
    cvpFilePath = args.taskId,
    sessionId = args.sessionId,
    conversationId = args.conversationId,
    conversationWorkspaceId = args.workspaceId,
    asrTokenProvider = repositories.asrTokenProvider,
    asrHotWordsProvider = repositories.asrHotWordsProvider,
    productReporter = remember(productReporterFunction) {
      VideoProductTrackingReporter(productReporterFunction)
    },
    usageTipsState = usageTipsState,
    onUsageTipsAction = onUsageTipsAction,
    onBack = onBack,
    onOpenAssetDetail = onAssetDetailTarget,
    draftPersistenceStorage = remember(runtime.kv) {
      // Storage is recreated only when the key-value store instance changes.
      CozeKeyValueDraftPersistenceStorage(runtime.kv)
    },
    isNetworkConnected = isNetworkConnected,
    onRequestSession = onRequestSession,
    actionExecution = actionExecution,
    dataLoadReporter = dataLoadReporter,
    mediaReporter = mediaReporter,
  )
}
