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
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPreferenceRepository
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
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.voice.VoiceTechnicalEventReporter

import kotlinx.coroutines.CoroutineDispatcher

// Holds the repository, API, coordinator and reporter instances used by the
// production app, together with the provider and dispatcher values they rely on.
internal class CozeProductionRepositories(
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
    val unbindStability: () -> Unit,
) {

}
