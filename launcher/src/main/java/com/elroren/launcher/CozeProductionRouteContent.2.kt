package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

import kotlinx.coroutines.CoroutineScope

/**
 * Composable function object that renders the production route tree for a given shared state. It
 * also renders the global file-transfer and favorite toast hosts. Everything it needs comes in
 * through the constructor, so one instance can be invoked again on each recomposition.
 */
internal class CozeProductionRouteContent(
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val ownerScope: CoroutineScope,
    private val authPlatform: CozeProductionAuthPlatform,
    private val webContainer: AndroidWebContainerComponent,
    private val environment: CozeProductionEnvironment,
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
    private val libraBindings: CozeLibraBindings?,
    private val launchPopupBindings: CozeLaunchPopupBindings,
    private val loginRootReplacementReasons: LoginRootReplacementReasonStore,
    private val fileTransferNavigation: FileTransferNavigationBridge,
    private val currentRouteDelegate: MutableState<String>,
    private val accountStateRouteDelegate: MutableState<String>,
    private val listeningNavigation: CozeProductionListeningNavigationBridge,
    private val appearanceController: CozeAppearanceController,
    private val skillPurchaseChannel: SkillPurchaseChannel?,
    private val resolvedFeatureFlags: CozeFeatureFlagProvider,
    private val feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    private val onOpenGallery: () -> Unit,
    private val avatarUploader: UserAvatarUploader,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val downloadTransferPanelVisibleDelegate: MutableState<Boolean>,
    private val fileTransferTasksDelegate: State<List<FileTransferTask>>,
    private val transferToastVisibleDelegate: MutableState<Boolean>,
) : @Composable (CozeProductionRouteSharedState) -> Unit {
    @Composable
    override fun invoke(sharedState: CozeProductionRouteSharedState) {
        // These are plain reads taken once per composition. A repository swapped inside
        // `repositories` after this point is picked up only on the next recomposition.
        val authRepository = repositories.authRepository
        val clipboardCoordinator = repositories.clipboardCoordinator
        val achievementRuntimeCoordinator = repositories.achievementRuntimeCoordinator
        val achievementUiReporter = repositories.achievementUiReporter
        val enterpriseRepository = repositories.enterpriseRepository
        val onboardingRepository = repositories.onboardingRepository
        val productTrackingRouteState = repositories.productTrackingRouteState
        val settingsProductTrackingReporter = createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            ownerScope = ownerScope,
            routeProvider = remember(repositories.productTrackingRouteState) {
                ProductTrackingRouteRef(repositories.productTrackingRouteState)
            },
        )
        val commerceRepository = repositories.commerceRepository
        val appSettingsRepository = repositories.appSettingsRepository
        val onboardingTracker = repositories.onboardingTracker
        val onboardingNameTechnicalReporter = createProductionOnboardingNameTechnicalReporter(
            repositories.slardarReporter,
        )
        val conversationRepository = repositories.conversationRepository
        val accountScopeInitializationTracker = repositories.accountScopeInitializationTracker
        val repositoryGeneration = repositories.repositoryGeneration
        val subscriptionActivationMonitor = repositories.subscriptionActivationMonitor
        val pointsV35TopUpOwner = repositories.pointsV35TopUpOwner
        val upgradeRefundDecisionStore = repositories.upgradeRefundDecisionStore
        val teamSubscriptionSuccessMonitor = repositories.teamSubscriptionSuccessMonitor
        val organizationAccountScopeSwitcher = repositories.organizationAccountScopeSwitcher
        // Read once per composition. `reportInitialRedirect` below reads the flag again each time
        // it is invoked, so it can see a newer value than this local.
        val isPrivacyConsentAgreed = authPlatform.isPrivacyConsentAgreed
        val enterprisePlanSnapshotProvider = repositories.enterprisePlanSnapshotProvider
        val currentTimeMillisProvider = repositories.currentTimeMillisProvider
        val externalOpenTechnicalReporter = repositories.externalOpenTechnicalReporter
        val shareTaskRepository = repositories.shareTaskRepository
        val shareTaskRepositoryProvider = remember(shareTaskRepository) {
            ShareTaskRepositoryRef(shareTaskRepository)
        }
        val webContainerRouteBinding = webContainer.binding
        val embeddedWebContainerBinding = webContainer.embeddedBinding
        val stability = repositories.stability
        val appStartupFmpProvider = environment.appStartupFmpProvider
        val actionExecution = repositories.actionExecution
        val transitionObserver = repositories.transitionObserver
        // Keyed on the `repositories` instance, so the wrapper is rebuilt only when a different
        // repositories object arrives.
        val repositoriesActionProvider = remember(repositories) {
            RepositoriesAction(repositories)
        }
        // Only whether a route is present goes into the log, never the route text. For example, a
        // null route logs "has_route=false".
        val logExternalLaunchStage = remember(runtime) {
            { stage: String, requestId: Int, route: String? ->
                runtime.logger.log(
                    CozeLogLevel.Info,
                    "ExternalLaunchBridge",
                    "stage=$stage request_id=$requestId has_route=${route != null}",
                )
            }
        }
        val logExternalShareAuthInfo = remember(runtime) {
            { message: String ->
                runtime.logger.log(CozeLogLevel.Info, "ExternalShareAuth", message)
            }
        }
        val logExternalShareDiagInfo = remember(runtime) {
            { message: String ->
                runtime.logger.log(CozeLogLevel.Info, "ExternalShareDiag", message)
            }
        }
        // The lambda is cached across recompositions. The consent flag is still evaluated at call
        // time, not at the time it was cached.
        val reportInitialRedirect = remember(runtime, repositories, ownerScope, authPlatform) {
            { decision: HomeInitialRedirectDecision ->
                reportConversationsInitialRedirect(
                    "android",
                    runtime.tracker,
                    repositories.slardarReporter,
                    ownerScope,
                    authPlatform.isPrivacyConsentAgreed,
                    decision,
                )
            }
        }
        // Returns null when there is no cached user or the user id is blank, so nothing is read
        // for a logged-out session. The stored route is looked up by user id together with the
        // current organization id. Switching organization therefore reads a different entry.
        val readCachedConversationRoute = remember(
            repositories,
            reportingConversationRoutePersistence,
        ) {
            {
                // Only a logged-in user with a non-blank id has a stored route.
                val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                    .takeIf { it.isNotBlank() }
                userId?.let {
                    reportingConversationRoutePersistence.read(
                        it,
                        repositories.enterpriseRepository.currentOrganizationId(),
                    )
                }
            }
        }
        // The in-memory current route is always updated first, even with no user. The toast hosts
        // below depend on it. Persisting is skipped when the id is blank, the same rule the read
        // side uses.
        val writeCachedConversationRoute = remember(
            repositories,
            reportingConversationRoutePersistence,
        ) {
            { route: String ->
                currentRouteDelegate.value = route
                val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                if (userId.isNotBlank()) {
                    reportingConversationRoutePersistence.write(
                        userId,
                        repositories.enterpriseRepository.currentOrganizationId(),
                        route,
                    )
                }
            }
        }
        // A null route is stored as an empty string, because the delegate holds a non-null
        // `String`.
        val writeAccountStateCurrentRoute = remember {
            { route: String? -> accountStateRouteDelegate.value = route.orEmpty() }
        }
        // Only logs the failure. Nothing is retried or rethrown here.
        val organizationAccountScopeErrorLogger = remember(runtime) {
            { error: Throwable ->
                runtime.logger.log(
                    CozeLogLevel.Error,
                    "OrganizationAccountScopeSwitch",
                    "Organization account scope switch failed",
                    error,
                )
            }
        }
        val organizationAccountScopeStaleLogger = remember(runtime) {
            { runtime.logWarn("Organization account scope switch became stale") }
        }
        // Arguments are positional, so their order must match the parameter order exactly.
        // `conversationRepository` fills two separate parameters.
        CozeProductionRootContent(
            authRepository,
            enterpriseRepository,
            onboardingRepository,
            commerceRepository,
            appSettingsRepository,
            onboardingTracker,
            onboardingNameTechnicalReporter,
            productTrackingRouteState,
            repositoriesActionProvider,
            conversationRepository,
            conversationRepository,
            accountScopeInitializationTracker,
            repositoryGeneration,
            isPrivacyConsentAgreed,
            enterprisePlanSnapshotProvider,
            currentTimeMillisProvider,
            achievementRuntimeCoordinator,
            achievementUiReporter,
            externalLaunchPendingRouteStore,
            initialRoute,
            true,
            externalRouteRequest,
            externalRouteRequestId,
            externalOpenUrlRequest,
            externalOpenUrlRequestId,
            externalOpenUrlNativeMessageId,
            false,
            externalOpenTechnicalReporter,
            logExternalLaunchStage,
            externalHomeQuery,
            externalHomeQueryRequestId,
            onExternalHomeQueryConsumed,
            externalShareRequest,
            externalShareCheckInProgress,
            onExternalShareRequestConsumed,
            logExternalShareAuthInfo,
            logExternalShareDiagInfo,
            shareTaskRepositoryProvider,
            reportInitialRedirect,
            null,
            readCachedConversationRoute,
            writeCachedConversationRoute,
            writeAccountStateCurrentRoute,
            null,
            null,
            webContainerRouteBinding,
            embeddedWebContainerBinding,
            null,
            false,
            pluginSessionHost,
            stability,
            false,
            appStartupFmpProvider,
            actionExecution,
            transitionObserver,
            subscriptionActivationMonitor,
            pointsV35TopUpOwner,
            upgradeRefundDecisionStore,
            appSettingsRepository,
            teamSubscriptionSuccessMonitor,
            settingsProductTrackingReporter,
            organizationAccountScopeSwitcher,
            organizationAccountScopeErrorLogger,
            organizationAccountScopeStaleLogger,
            libraBindings,
            RootOverlayContent(
                repositories = repositories,
                runtime = runtime,
            ),
            clipboardCoordinator,
            launchPopupBindings,
            loginRootReplacementReasons,
            RootNavigationContent(
                fileTransferNavigation = fileTransferNavigation,
                listeningNavigation = listeningNavigation,
                repositories = repositories,
                authPlatform = authPlatform,
                runtime = runtime,
                webContainer = webContainer,
                environment = environment,
                appearanceController = appearanceController,
                sharedState = sharedState,
                skillPurchaseChannel = skillPurchaseChannel,
                resolvedFeatureFlags = resolvedFeatureFlags,
                feedbackScreenshotPreview = feedbackScreenshotPreview,
                onOpenGallery = onOpenGallery,
                avatarUploader = avatarUploader,
                externalShareRequest = externalShareRequest,
                onExternalShareRequestConsumed = onExternalShareRequestConsumed,
                onOpenAppRoute = onOpenAppRoute,
                reportingConversationRoutePersistence = reportingConversationRoutePersistence,
                downloadTransferPanelVisible = downloadTransferPanelVisibleDelegate,
            ),
        )
        // Reading the delegate values here makes this host recompose when the tasks, route or
        // panel visibility change. The toast reports its own visibility back so the favorite toast
        // can take it into account.
        GlobalFileTransferToastHost(
            tasks = fileTransferTasksDelegate.value,
            currentRoute = currentRouteDelegate.value,
            fileTransferNavigation = remember(fileTransferNavigation) { FileTransferNavigationRef(fileTransferNavigation) },
            downloadPanelVisible = downloadTransferPanelVisibleDelegate.value,
            onOpenDownloadPanel = { downloadTransferPanelVisibleDelegate.value = true },
            onVisibilityChanged = { visible -> transferToastVisibleDelegate.value = visible },
        )
        // `openHome` closes the panel before navigating, so the panel is not left open over the
        // home route.
        GlobalFileDownloadTransferPanelHost(
            visible = downloadTransferPanelVisibleDelegate.value,
            fileTransferRepository = repositories.fileTransferRepository,
            fileService = runtime.file,
            currentTimeMillisProvider = repositories.currentTimeMillisProvider,
            shareFailureReporter = createCozeProductionFileTransferShareFailureReporter(
                reporter = repositories.slardarReporter,
                logger = runtime.logger,
            ),
            onDismissRequest = { downloadTransferPanelVisibleDelegate.value = false },
            openHome = {
                downloadTransferPanelVisibleDelegate.value = false
                fileTransferNavigation.openHome()
            },
        )
        // Counts as overlaid when either the transfer toast or the download panel is visible. For
        // example, toast hidden and panel shown gives true.
        GlobalFavoriteToastHost(
            fileEvents = repositories.favoriteRepository.fileFavoriteOperationEvents,
            mediaEvents = repositories.filesRepository.favoriteOperationEvents,
            currentRoute = currentRouteDelegate.value,
            transferOverlayVisible = transferToastVisibleDelegate.value || downloadTransferPanelVisibleDelegate.value,
            fileTransferNavigation = remember(fileTransferNavigation) { FileTransferNavigationRef(fileTransferNavigation) },
            productEventReporter = remember(runtime.tracker, ownerScope, repositories.productTrackingRouteState) {
                // Rebuilt only when the tracker, the scope or the route state object changes.
                // Otherwise the same reporter survives recompositions.
                createProductionProductEventReporter(
                    tracker = runtime.tracker,
                    ownerScope = ownerScope,
                    routeLookup = ProductTrackingRouteLookup(repositories.productTrackingRouteState),
                )
            },
        )
    }
}
