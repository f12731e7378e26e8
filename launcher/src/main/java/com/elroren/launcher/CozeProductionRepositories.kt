package com.elroren.launcher

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw_multimodal.ClawMultimodalApi
import com.elroren.api.claw_ppt.ClawPptApi
import com.elroren.data.article.CozeArticleRepository
import com.elroren.data.asset.CozeAssetDetailRepository
import com.elroren.data.auth.LoginRepository
import com.elroren.data.coding.CozeCodingChatRepository
import com.elroren.data.coding.CozeCodingCommitHistoryRepository
import com.elroren.data.coding.CozeCodingDeployRepository
import com.elroren.data.coding.CozeCodingImportProjectRepository
import com.elroren.data.coding.CozeCodingProjectRepository
import com.elroren.data.conversation.CozeConversationRepository
import com.elroren.data.deployment.CozeDeploymentAgentRepository
import com.elroren.data.deployment.CozeDeploymentApplicationRepository
import com.elroren.data.device.CozeDeviceRepository
import com.elroren.data.email.CozeEmailRepository
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.favorite.CozeFavoriteRepository
import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.data.file.CozeFileBrowseModeRepository
import com.elroren.data.file.CozeFilesRepository
import com.elroren.data.image.CozeImageEditRepository
import com.elroren.data.media.CozeMediaResourceRepository
import com.elroren.data.plan.CozePlanDocRepository
import com.elroren.data.podcast.CozePodcastRepository
import com.elroren.data.process.CozeProcessRepository
import com.elroren.data.schedule.CozeScheduleRepository
import com.elroren.data.search.CozeSessionSearchRepository
import com.elroren.data.settings.CozeCommonSettingsRepository
import com.elroren.data.share.CozeShareProductRepository
import com.elroren.data.share.CozeShareSessionRepository
import com.elroren.data.share.CozeShareTaskRepository
import com.elroren.data.task.CozeTaskDetailRepository
import com.elroren.data.transfer.CloudDriveFileTransferRepository
import com.elroren.data.transfer.LocalFileTransferRepository
import com.elroren.data.video.CozeVideoProjectRepository
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.conversation.ConversationHistoryRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.CreateWorkspaceChildUseCase
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.feedback.FeedbackRepository
import com.elroren.domain.file.FilePreviewRepository
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import com.elroren.domain.listening.ListeningVoiceprintRepository
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.onboarding.AgentOnboardingRepository
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.domain.plugin.runtime.PluginDraftPublisher
import com.elroren.domain.plugin.runtime.PluginRuntimePackageRepository
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.domain.report.ReportRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.feature.agent.AgentTechnicalReporter
import com.elroren.feature.files.FileViewerWebCredentialProvider
import com.elroren.feature.onboarding.OnboardingTracker
import com.elroren.feature.ratingprompt.RatingPromptCoordinator
import com.elroren.feature.schedule.ScheduleTimelinePrefetcher
import com.elroren.feature.settings.RedeemSubscriptionRefreshCoordinator
import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.plugin.PluginResourceStore
import com.elroren.runtime.realtime.RealtimeConnectionState
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.voice.VoiceTechnicalEventReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// Holds the repository, API, coordinator and reporter instances used by the
// production app, together with the provider and dispatcher values they rely on.
/**
 * Building this class starts background work in init, and close() stops it. Because this is a data
 * class, copy() runs the primary constructor again, so every coordinator is started and every init
 * job is launched a second time.
 */
internal data class CozeProductionRepositories(
    val repositoryGeneration: Long,
    val clawApi: ClawApi,
    val clawPptApi: ClawPptApi,
    val clawMultimodalApi: ClawMultimodalApi,
    val authRepository: LoginRepository,
    val commerceRepository: CommerceRepository,
    val campaignRepository: CampaignRepository,
    val notificationRepository: NotificationRepository,
    val onboardingRepository: OnboardingRepository,
    val onboardingTracker: OnboardingTracker,
    val productTrackingRouteState: CozeProductTrackingRouteState,
    val agentTechnicalReporter: AgentTechnicalReporter,
    val avatarTechnicalReporter: AvatarTechnicalReporter,
    val externalOpenTechnicalReporter: ExternalOpenTechnicalReporter,
    val projectMigrationOnboardingRepository: ProjectMigrationOnboardingRepository,
    val projectMigrationClaimCoordinator: CozeProjectMigrationClaimCoordinator,
    val appSettingsRepository: AppSettingsRepository,
    val achievementRepository: AchievementRepository,
    val achievementRuntimeCoordinator: AchievementRuntimeCoordinator,
    val achievementUiReporter: AchievementUiReporter,
    val redeemCodeRepository: RedeemCodeRepository,
    val redeemSubscriptionRefreshCoordinator: RedeemSubscriptionRefreshCoordinator,
    val pointsV35Repository: PointsV35Repository,
    val subscriptionManagementRepository: SubscriptionManagementRepository,
    val subscriptionActivationRepository: SubscriptionActivationRepository,
    val subscriptionActivationMonitor: CozeSubscriptionActivationMonitor,
    val pointsV35TopUpOwner: CozePointsV35TopUpOwner,
    val upgradeRefundDecisionStore: UpgradeRefundDecisionStore,
    val teamSubscriptionSuccessMonitor: CozeTeamSubscriptionSuccessMonitor,
    val organizationAccountScopeSwitcher: OrganizationAccountScopeSwitcher,
    val organizationSwitchGuideStore: OrganizationSwitchGuideStore,
    val accountScopeInitializationTracker: AccountScopeInitializationTracker,
    val commonSettingsRepository: CozeCommonSettingsRepository,
    val clipboardCoordinator: HomeClipboardCoordinator,
    val automaticAppUpdateCoordinator: AutomaticAppUpdateCoordinator,
    val enterpriseRepository: CozeEnterpriseRepository,
    val articleRepository: CozeArticleRepository,
    val conversationRepository: CozeConversationRepository,
    val createWorkspaceChildUseCase: CreateWorkspaceChildUseCase,
    val skillConversationRepository: ConversationRepository,
    val assetDetailRepository: CozeAssetDetailRepository,
    val favoriteRepository: CozeFavoriteRepository,
    val feedbackRepository: FeedbackRepository,
    val featureAccessController: CozeFeatureAccessStateController,
    val filesRepository: CozeFilesRepository,
    val filePreviewRepository: FilePreviewRepository,
    val cloudDriveRepository: CozeCloudDriveRepository,
    val fileBrowseModeRepository: CozeFileBrowseModeRepository,
    val fileTransferRepository: FileTransferRepository,
    val fileTransferSessionOwner: RuntimeFileTransferSessionOwner?,
    val cloudDriveFileTransferRepository: CloudDriveFileTransferRepository,
    val localFileTransferRepository: LocalFileTransferRepository?,
    val imageEditRepository: CozeImageEditRepository,
    val mediaResourceRepository: CozeMediaResourceRepository,
    val planDocRepository: CozePlanDocRepository,
    val podcastRepository: CozePodcastRepository,
    val sessionSearchRepository: CozeSessionSearchRepository,
    val shareProductRepository: CozeShareProductRepository,
    val shareSessionRepository: CozeShareSessionRepository,
    val shareTaskRepository: CozeShareTaskRepository,
    val skillRepository: SkillRepository,
    val taskDetailRepository: CozeTaskDetailRepository,
    val conversationHistoryRepository: ConversationHistoryRepository,
    val deviceRepository: CozeDeviceRepository,
    val conversationExecutionEnvironmentRepository: ConversationExecutionEnvironmentRepository,
    val processRepository: CozeProcessRepository,
    val reportRepository: ReportRepository,
    val ratingPromptCoordinator: RatingPromptCoordinator,
    val emailRepository: CozeEmailRepository,
    val extensionRepository: ExtensionRepository,
    val scheduleRepository: CozeScheduleRepository,
    val scheduleInvalidationHub: CozeScheduleInvalidationHub,
    val scheduleTimelinePrefetcher: ScheduleTimelinePrefetcher,
    val agentOnboardingRepository: AgentOnboardingRepository,
    val agentPluginRepository: AgentPluginRepository,
    val pluginRuntimePackageRepository: PluginRuntimePackageRepository,
    val pluginRuntimeReleasePackageRepository: PluginRuntimeReleasePackageRepository,
    val pluginDraftPublisher: PluginDraftPublisher,
    val pluginRuntimeCatalogPreloader: PluginRuntimeCatalogPreloader,
    val agentPanelRegistryProvider: AgentPanelRegistryProvider,
    val pluginRuntimeResourceStore: PluginResourceStore?,
    val pluginRuntimeGatewayApis: (String) -> ProductionPluginGatewayApis,
    val codingChatRepository: CozeCodingChatRepository,
    val codingCommitHistoryRepository: CozeCodingCommitHistoryRepository,
    val codingDeployRepository: CozeCodingDeployRepository,
    val deploymentApplicationRepository: CozeDeploymentApplicationRepository,
    val deploymentAgentRepository: CozeDeploymentAgentRepository,
    val codingImportProjectRepository: CozeCodingImportProjectRepository,
    val codingProjectRepository: CozeCodingProjectRepository,
    val videoProjectRepository: CozeVideoProjectRepository,
    val listeningMeetingRepository: ListeningMeetingRepository,
    val listeningShortcutAgentResolver: ListeningShortcutAgentResolver,
    val listeningMinuteRepository: ListeningMinuteRepository,
    val listeningWorkbenchAgentRepository: ListeningWorkbenchAgentRepository,
    val listeningHistoryRepository: ListeningHistoryRepository,
    val listeningHistoryPrefetchCoordinator: ListeningHistoryPrefetchCoordinator,
    val listeningMinuteDownloadRepository: ListeningMinuteDownloadRepository,
    val listeningMinuteShareRepository: ListeningMinuteShareRepository,
    val listeningVoiceprintRepository: ListeningVoiceprintRepository,
    val listeningCommerceRepository: ListeningCommerceRepository,
    val listeningPreferenceRepository: ListeningPreferenceRepository,
    val listeningRecordingRuntime: ListeningRecordingRuntime,
    val listeningRecoveryRepository: ListeningRecoveryRepository,
    val listeningPendingUploadRepository: ListeningPendingUploadRepository,
    val listeningPendingUploadProcessor: ListeningPendingUploadProcessor,
    val listeningAccountBoundaryCoordinator: ListeningAccountBoundaryCoordinator,
    val globalChatUnreadState: GlobalChatUnreadState,
    val realtimeGateway: RealtimeGateway,
    val currentTimeMillisProvider: () -> Long,
    val appApiBaseUrl: String,
    val appVersionName: String,
    val cozeWebBaseUrl: String,
    val enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot>,
    val webViewerCredentialProvider: FileViewerWebCredentialProvider,
    val asrTokenProvider: suspend () -> String,
    val asrHotWordsProvider: suspend () -> List<String>,
    val httpClient: CozeNetworkService,
    val stability: CozeStability?,
    val slardarReporter: CozeSlardarReporter,
    val voiceTechnicalEventReporter: VoiceTechnicalEventReporter,
    val commerceDiagnosticService: CozeCommerceDiagnosticService,
    val blockingDispatcher: CoroutineDispatcher,
    val diagnosticsDispatcher: CoroutineDispatcher,
    val actionExecution: ActionExecutionContract?,
    val transitionObserver: TransitionObserver,
    val subscriptionResyncGeneration: StateFlow<Long>,
    val membershipResyncGeneration: StateFlow<Long>,
    val upgradeFlow: CozeUpgradeFlowRepository,
    val revenueCalendarRepository: CozeRevenueCalendarRepository,
    val revenueCalendarUpgradeBubbleCoordinator: RevenueCalendarUpgradeBubbleCoordinator,
    val upgradeCelebrationCoordinator: UpgradeCelebrationCoordinator,
    val memberOrderRefundDecisionCoordinator: MemberOrderRefundDecisionCoordinator,
    val pointsV35TopUpService: CozePointsV35TopUpService,
    val pointsV35ReminderService: CozePointsV35ReminderService,
    val pointsV35RenewalPendingService: CozePointsV35RenewalPendingService,
    val pointsV35NotificationSignalStore: CozePointsV35NotificationSignalStore,
    val pointsV35TopUpCoordinator: CozePointsV35TopUpCoordinator,
    val pointsV35ExpirationReminderCoordinator: CozePointsV35ExpirationReminderCoordinator,
    val pointsV35RenewalReminderCoordinator: CozePointsV35RenewalReminderCoordinator,
    val subscriptionStateStore: CozeSubscriptionStateStore,
    val membershipStateStore: CozeMembershipStateStore,
    val pointsV35StateStore: CozePointsV35StateStore,
    val coroutineScope: CoroutineScope,
    val clawRuntimeVersionProvider: (String) -> String?,
    val currentSdkInstanceId: () -> String?,
    val currentRealtimeAccessToken: String?,
    val currentDeviceId: String?,
    val rewardUserCountry: String?,
    val projectMigrationEntitlementProvider: (String) -> Boolean,
    val onboardingProductSurfaceProvider: (String) -> CozeProductSurface?,
    val onboardingProductSessionProvider: (String) -> CozeResolvedProductSession?,
    val openHomeEntry: () -> Unit = {},
    val unbindStability: () -> Unit = {},
) {
    // The two points jobs below are owned apart from pointsV35TopUpOwner, through which the routes
    // open top-ups.
    private val pointsV35PendingJobs = PointsV35PendingJobsOwner(
        store = pointsV35StateStore,
        coordinator = pointsV35TopUpCoordinator,
        notificationSignalStore = pointsV35NotificationSignalStore,
        pendingService = pointsV35RenewalPendingService,
        scope = coroutineScope,
    )

    // The recording that a realtime reconnect paused; only that one is resumed afterwards, so a
    // recording paused for another reason stays paused.
    // Declared before init, whose collector may set it.
    private var realtimeRefreshPausedRecording: ListeningRecordingIdentity? = null

    init {
        // The refund decision store is bound synchronously, before its load is launched. This way
        // the subscription store already holds the store when loaded decisions arrive, whichever
        // dispatcher runs the load.
        subscriptionStateStore.bindUpgradeRefundDecisionStore(upgradeRefundDecisionStore)
        coroutineScope.launch {
            // A failed load is discarded so the exception does not leave the launched coroutine
            // and reach coroutineScope.
            runCatching { upgradeRefundDecisionStore.load() }
        }
        // Only repositories that implement RefreshableDependency take part in resume refresh. The
        // others become null through as? and are dropped, so this list may be empty.
        val unreadRefreshDeps = listOfNotNull(
            conversationHistoryRepository as? RefreshableDependency,
            taskDetailRepository as? RefreshableDependency,
            reportRepository as? RefreshableDependency,
            imageEditRepository as? RefreshableDependency,
            assetDetailRepository as? RefreshableDependency,
        )
        globalChatUnreadState.bindResumeRefresh(
            scope = coroutineScope,
            dependencies = unreadRefreshDeps,
        )
        coroutineScope.launch {
            feedbackRepository.refreshStatus()
        }
        featureAccessController.start(coroutineScope, subscriptionStateStore)
        // Cached points state is invalidated synchronously. Coordinators started below therefore
        // never read the previous value; the forced fetch that follows runs in the background.
        pointsV35StateStore.invalidate()
        coroutineScope.launch {
            runCatching { pointsV35StateStore.requestState(force = true) }
            // This runs after the forced points request has finished, whether that request
            // succeeded or failed.
            teamSubscriptionSuccessMonitor.invalidate()
        }
        // This may start while the forced request above is still in flight, so the coordinator can
        // first observe the invalidated state.
        pointsV35TopUpCoordinator.start(coroutineScope, pointsV35StateStore)
        pointsV35ExpirationReminderCoordinator.start(coroutineScope)
        pointsV35RenewalReminderCoordinator.start(coroutineScope)
        // Repeated calls are no-ops while the owner's jobs exist, so a second start does not
        // launch duplicate collectors.
        pointsV35PendingJobs.start()
        subscriptionActivationMonitor.start(coroutineScope)
        revenueCalendarUpgradeBubbleCoordinator.start()
        upgradeCelebrationCoordinator.start(coroutineScope)
        redeemSubscriptionRefreshCoordinator.start(coroutineScope)
        // The file transfer owner and the local transfer repository are optional. When absent they
        // are skipped here and in close().
        fileTransferSessionOwner?.start(coroutineScope)
        cloudDriveFileTransferRepository.start(coroutineScope)
        localFileTransferRepository?.start(coroutineScope)
        coroutineScope.launch {
            runCatching {
                // Pending uploads are processed once per construction. A failure is discarded, and
                // nothing retries it from this class.
                listeningPendingUploadProcessor.processCurrentAccount()
            }
        }
        coroutineScope.launch {
            // If connectionState is null, this coroutine finishes at once and recording is never
            // paused or resumed by realtime state.
            realtimeGateway.connectionState?.collect { state ->
                when (state) {
                    // Recording pauses only while the realtime connection is being re-established.
                    // Each Connecting emission calls the pause again.
                    is RealtimeConnectionState.Connecting -> {
                        listeningRecordingRuntime.pauseForRealtimeRefreshIfNeeded()
                    }

                    // Connected and a scheduled retry both resume recording, so a failed attempt
                    // does not leave it paused. Any other state leaves recording as it is.
                    is RealtimeConnectionState.Connected,
                    is RealtimeConnectionState.RetryScheduled,
                    -> {
                        listeningRecordingRuntime.resumeAfterRealtimeRefreshIfNeeded()
                    }

                    else -> Unit
                }
            }
        }
    }

    private suspend fun ListeningRecordingRuntime.pauseForRealtimeRefreshIfNeeded() {
        if (realtimeRefreshPausedRecording != null) return
        val snapshot = currentSnapshot().getOrNull() ?: return
        val identity = snapshot.identity ?: return
        if (!snapshot.isRecording) return
        if (pause(identity).isSuccess) realtimeRefreshPausedRecording = identity
    }

    private suspend fun ListeningRecordingRuntime.resumeAfterRealtimeRefreshIfNeeded() {
        val identity = realtimeRefreshPausedRecording ?: return
        realtimeRefreshPausedRecording = null
        resume(identity)
    }

    // Owns the two points jobs that need a scope of their own, so they can be cancelled together
    // in close() without cancelling the shared scope.
    class PointsV35PendingJobsOwner(
        private val store: CozePointsV35StateStore,
        private val coordinator: CozePointsV35TopUpCoordinator,
        private val notificationSignalStore: CozePointsV35NotificationSignalStore,
        private val pendingService: CozePointsV35RenewalPendingService,
        private val scope: CoroutineScope,
    ) {
        private var pendingResumeJob: Job? = null
        private var noticeJob: Job? = null

        fun start() {
            // Start is skipped if either job exists. close() resets both to null, so start can run
            // again after a close.
            if (pendingResumeJob != null || noticeJob != null) {
                return
            }

            // distinctUntilChanged prevents a repeated true from resuming twice. With
            // collectLatest, a new auth value cancels a resumePending that is still running; an
            // in-flight resume is dropped when the user signs out.
            pendingResumeJob = scope.launch {
                store.authStateChanges
                    .distinctUntilChanged()
                    .collectLatest { authenticated ->
                        if (authenticated) {
                            pendingService.resumePending()
                        }
                    }
            }
            // The notice snapshot is loaded once per start. A failed load leaves the coordinator
            // unprimed and is not retried here.
            noticeJob = scope.launch {
                runCatching {
                    notificationSignalStore.loadSnapshot()
                }.onSuccess { snapshot ->
                    if (snapshot.isDeferredPending(currentEpochSeconds = currentEpochSeconds(), hasPointsAccess = true)) {
                        coordinator.primeDeferredState(snapshot)
                    }
                }
            }
        }

        fun close() {
            pendingResumeJob?.cancel()
            pendingResumeJob = null
            noticeJob?.cancel()
            noticeJob = null
        }
    }

    // Coroutines launched directly in init, such as the realtime collector and the refund load,
    // belong to coroutineScope. This method does not cancel that scope.
    fun close() {
        redeemSubscriptionRefreshCoordinator.close()
        subscriptionActivationMonitor.close()
        pointsV35TopUpOwner.close()
        pointsV35PendingJobs.close()
        upgradeRefundDecisionStore.close()
        // The team subscription monitor is invalidated here rather than closed, the same call made
        // after the forced points request in init.
        teamSubscriptionSuccessMonitor.invalidate()
        ratingPromptCoordinator.close()
        featureAccessController.close()
        achievementRuntimeCoordinator.close()
        listeningHistoryPrefetchCoordinator.close()
        // The stability binding is removed before stability is closed, so nothing bound through it
        // runs against a closed instance.
        unbindStability.invoke()
        stability?.close()
        codingChatRepository.close()
        conversationRepository.close()
        assetDetailRepository.close()
        codingCommitHistoryRepository.close()
        cloudDriveFileTransferRepository.close()
        localFileTransferRepository?.close()
        fileTransferSessionOwner?.close()
    }
}
