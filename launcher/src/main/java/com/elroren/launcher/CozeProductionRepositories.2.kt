package com.elroren.launcher

import androidx.compose.runtime.internal.StabilityInferred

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

/**
 * Holds one instance of each repository, coordinator, reporter and provider that the production
 * launcher hands out. It does no work of its own: every member is a read-only reference fixed at
 * construction.
 */
@StabilityInferred(parameters = 0)
class CozeProductionRepositories {
    /**
     * Stored exactly as passed. No range is checked, so zero or a negative value is accepted.
     */
    private val repositoryGeneration: Long
    private val clawApi: ClawApi
    private val clawPptApi: ClawPptApi
    private val clawMultimodalApi: ClawMultimodalApi
    private val authRepository: LoginRepository
    private val commerceRepository: CommerceRepository
    private val campaignRepository: CampaignRepository
    private val notificationRepository: NotificationRepository
    private val onboardingRepository: OnboardingRepository
    private val onboardingTracker: OnboardingTracker
    private val productTrackingRouteState: CozeProductTrackingRouteState
    private val agentTechnicalReporter: AgentTechnicalReporter
    private val avatarTechnicalReporter: AvatarTechnicalReporter
    private val externalOpenTechnicalReporter: ExternalOpenTechnicalReporter
    private val projectMigrationOnboardingRepository: ProjectMigrationOnboardingRepository
    private val projectMigrationClaimCoordinator: CozeProjectMigrationClaimCoordinator
    private val appSettingsRepository: AppSettingsRepository
    private val achievementRepository: AchievementRepository
    private val achievementRuntimeCoordinator: AchievementRuntimeCoordinator
    private val achievementUiReporter: AchievementUiReporter
    private val redeemCodeRepository: RedeemCodeRepository
    private val redeemSubscriptionRefreshCoordinator: RedeemSubscriptionRefreshCoordinator
    private val pointsV35Repository: PointsV35Repository
    private val subscriptionManagementRepository: SubscriptionManagementRepository
    private val subscriptionActivationRepository: SubscriptionActivationRepository
    private val subscriptionActivationMonitor: CozeSubscriptionActivationMonitor
    private val pointsV35TopUpOwner: CozePointsV35TopUpOwner
    private val upgradeRefundDecisionStore: UpgradeRefundDecisionStore
    private val teamSubscriptionSuccessMonitor: CozeTeamSubscriptionSuccessMonitor
    private val organizationAccountScopeSwitcher: OrganizationAccountScopeSwitcher
    private val organizationSwitchGuideStore: OrganizationSwitchGuideStore
    private val accountScopeInitializationTracker: AccountScopeInitializationTracker
    private val commonSettingsRepository: CozeCommonSettingsRepository
    private val clipboardCoordinator: HomeClipboardCoordinator
    private val automaticAppUpdateCoordinator: AutomaticAppUpdateCoordinator
    private val enterpriseRepository: CozeEnterpriseRepository
    private val articleRepository: CozeArticleRepository
    private val conversationRepository: CozeConversationRepository
    private val createWorkspaceChildUseCase: CreateWorkspaceChildUseCase
    /**
     * Typed as the domain ConversationRepository, separate from the CozeConversationRepository
     * above. The two are distinct fields and need not be the same object.
     */
    private val skillConversationRepository: ConversationRepository
    private val assetDetailRepository: CozeAssetDetailRepository
    private val favoriteRepository: CozeFavoriteRepository
    private val feedbackRepository: FeedbackRepository
    private val featureAccessController: CozeFeatureAccessStateController
    private val filesRepository: CozeFilesRepository
    private val cloudDriveRepository: CozeCloudDriveRepository
    private val fileBrowseModeRepository: CozeFileBrowseModeRepository
    /**
     * The general transfer repository is always present. The cloud-drive one below is also
     * non-null, but the local one may be absent.
     */
    private val fileTransferRepository: FileTransferRepository
    /**
     * May be null. Any use has to handle the missing case, since nothing here substitutes a
     * default.
     */
    private val fileTransferSessionOwner: RuntimeFileTransferSessionOwner?
    private val cloudDriveFileTransferRepository: CloudDriveFileTransferRepository
    /**
     * Nullable, unlike cloudDriveFileTransferRepository. Code reaching for local transfers must
     * cope with null.
     */
    private val localFileTransferRepository: LocalFileTransferRepository?
    private val imageEditRepository: CozeImageEditRepository
    private val mediaResourceRepository: CozeMediaResourceRepository
    private val planDocRepository: CozePlanDocRepository
    private val podcastRepository: CozePodcastRepository
    private val sessionSearchRepository: CozeSessionSearchRepository
    private val shareProductRepository: CozeShareProductRepository
    private val shareSessionRepository: CozeShareSessionRepository
    private val shareTaskRepository: CozeShareTaskRepository
    private val skillRepository: SkillRepository
    private val taskDetailRepository: CozeTaskDetailRepository
    private val deviceRepository: CozeDeviceRepository

    /**
     * Takes well over a hundred parameters, several sharing a type. There are three Strings
     * (appApiBaseUrl, appVersionName, cozeWebBaseUrl), two CoroutineDispatchers and two suspend
     * providers. A positional call that swaps two of these still compiles, so callers should pass
     * named arguments.
     */
    constructor(
        repositoryGeneration: Long,
        clawApi: ClawApi,
        clawPptApi: ClawPptApi,
        clawMultimodalApi: ClawMultimodalApi,
        authRepository: LoginRepository,
        commerceRepository: CommerceRepository,
        campaignRepository: CampaignRepository,
        notificationRepository: NotificationRepository,
        onboardingRepository: OnboardingRepository,
        onboardingTracker: OnboardingTracker,
        productTrackingRouteState: CozeProductTrackingRouteState,
        agentTechnicalReporter: AgentTechnicalReporter,
        avatarTechnicalReporter: AvatarTechnicalReporter,
        externalOpenTechnicalReporter: ExternalOpenTechnicalReporter,
        projectMigrationOnboardingRepository: ProjectMigrationOnboardingRepository,
        projectMigrationClaimCoordinator: CozeProjectMigrationClaimCoordinator,
        appSettingsRepository: AppSettingsRepository,
        achievementRepository: AchievementRepository,
        achievementRuntimeCoordinator: AchievementRuntimeCoordinator,
        achievementUiReporter: AchievementUiReporter,
        redeemCodeRepository: RedeemCodeRepository,
        redeemSubscriptionRefreshCoordinator: RedeemSubscriptionRefreshCoordinator,
        pointsV35Repository: PointsV35Repository,
        subscriptionManagementRepository: SubscriptionManagementRepository,
        subscriptionActivationRepository: SubscriptionActivationRepository,
        subscriptionActivationMonitor: CozeSubscriptionActivationMonitor,
        pointsV35TopUpOwner: CozePointsV35TopUpOwner,
        upgradeRefundDecisionStore: UpgradeRefundDecisionStore,
        teamSubscriptionSuccessMonitor: CozeTeamSubscriptionSuccessMonitor,
        organizationAccountScopeSwitcher: OrganizationAccountScopeSwitcher,
        organizationSwitchGuideStore: OrganizationSwitchGuideStore,
        accountScopeInitializationTracker: AccountScopeInitializationTracker,
        commonSettingsRepository: CozeCommonSettingsRepository,
        clipboardCoordinator: HomeClipboardCoordinator,
        automaticAppUpdateCoordinator: AutomaticAppUpdateCoordinator,
        enterpriseRepository: CozeEnterpriseRepository,
        articleRepository: CozeArticleRepository,
        conversationRepository: CozeConversationRepository,
        createWorkspaceChildUseCase: CreateWorkspaceChildUseCase,
        skillConversationRepository: ConversationRepository,
        assetDetailRepository: CozeAssetDetailRepository,
        favoriteRepository: CozeFavoriteRepository,
        feedbackRepository: FeedbackRepository,
        featureAccessController: CozeFeatureAccessStateController,
        filesRepository: CozeFilesRepository,
        cloudDriveRepository: CozeCloudDriveRepository,
        fileBrowseModeRepository: CozeFileBrowseModeRepository,
        fileTransferRepository: FileTransferRepository,
        fileTransferSessionOwner: RuntimeFileTransferSessionOwner?,
        cloudDriveFileTransferRepository: CloudDriveFileTransferRepository,
        localFileTransferRepository: LocalFileTransferRepository?,
        imageEditRepository: CozeImageEditRepository,
        mediaResourceRepository: CozeMediaResourceRepository,
        planDocRepository: CozePlanDocRepository,
        podcastRepository: CozePodcastRepository,
        sessionSearchRepository: CozeSessionSearchRepository,
        shareProductRepository: CozeShareProductRepository,
        shareSessionRepository: CozeShareSessionRepository,
        shareTaskRepository: CozeShareTaskRepository,
        skillRepository: SkillRepository,
        taskDetailRepository: CozeTaskDetailRepository,
        conversationHistoryRepository: ConversationHistoryRepository,
        deviceRepository: CozeDeviceRepository,
        conversationExecutionEnvironmentRepository: ConversationExecutionEnvironmentRepository,
        processRepository: CozeProcessRepository,
        reportRepository: ReportRepository,
        ratingPromptCoordinator: RatingPromptCoordinator,
        emailRepository: CozeEmailRepository,
        extensionRepository: ExtensionRepository,
        scheduleRepository: CozeScheduleRepository,
        scheduleInvalidationHub: CozeScheduleInvalidationHub,
        scheduleTimelinePrefetcher: ScheduleTimelinePrefetcher,
        agentOnboardingRepository: AgentOnboardingRepository,
        agentPluginRepository: AgentPluginRepository,
        pluginRuntimePackageRepository: PluginRuntimePackageRepository,
        pluginRuntimeReleasePackageRepository: PluginRuntimeReleasePackageRepository,
        pluginDraftPublisher: PluginDraftPublisher,
        pluginRuntimeCatalogPreloader: PluginRuntimeCatalogPreloader,
        agentPanelRegistryProvider: AgentPanelRegistryProvider,
        pluginRuntimeResourceStore: PluginResourceStore?,
        pluginRuntimeGatewayApis: (String) -> ProductionPluginGatewayApis,
        codingChatRepository: CozeCodingChatRepository,
        codingCommitHistoryRepository: CozeCodingCommitHistoryRepository,
        codingDeployRepository: CozeCodingDeployRepository,
        deploymentApplicationRepository: CozeDeploymentApplicationRepository,
        deploymentAgentRepository: CozeDeploymentAgentRepository,
        codingImportProjectRepository: CozeCodingImportProjectRepository,
        codingProjectRepository: CozeCodingProjectRepository,
        videoProjectRepository: CozeVideoProjectRepository,
        listeningMeetingRepository: ListeningMeetingRepository,
        listeningShortcutAgentResolver: ListeningShortcutAgentResolver,
        listeningMinuteRepository: ListeningMinuteRepository,
        listeningWorkbenchAgentRepository: ListeningWorkbenchAgentRepository,
        listeningHistoryRepository: ListeningHistoryRepository,
        listeningHistoryPrefetchCoordinator: ListeningHistoryPrefetchCoordinator,
        listeningMinuteDownloadRepository: ListeningMinuteDownloadRepository,
        listeningMinuteShareRepository: ListeningMinuteShareRepository,
        listeningVoiceprintRepository: ListeningVoiceprintRepository,
        listeningCommerceRepository: ListeningCommerceRepository,
        listeningPreferenceRepository: ListeningPreferenceRepository,
        listeningRecordingRuntime: ListeningRecordingRuntime,
        listeningRecoveryRepository: ListeningRecoveryRepository,
        listeningPendingUploadRepository: ListeningPendingUploadRepository,
        listeningPendingUploadProcessor: ListeningPendingUploadProcessor,
        listeningAccountBoundaryCoordinator: ListeningAccountBoundaryCoordinator,
        globalChatUnreadState: GlobalChatUnreadState,
        realtimeGateway: RealtimeGateway,
        currentTimeMillisProvider: () -> Long,
        appApiBaseUrl: String,
        appVersionName: String,
        cozeWebBaseUrl: String,
        enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot>,
        webViewerCredentialProvider: FileViewerWebCredentialProvider,
        asrTokenProvider: suspend () -> String,
        asrHotWordsProvider: suspend () -> List<String>,
        httpClient: CozeNetworkService,
        stability: CozeStability?,
        slardarReporter: CozeSlardarReporter,
        voiceTechnicalEventReporter: VoiceTechnicalEventReporter,
        commerceDiagnosticService: CozeCommerceDiagnosticService,
        blockingDispatcher: CoroutineDispatcher,
        diagnosticsDispatcher: CoroutineDispatcher,
        actionExecution: ActionExecutionContract?,
        transitionObserver: TransitionObserver,
        unbindStability: () -> Unit
    ) {
        // Only assignments follow. Each val declared without an initializer must be assigned
        // exactly once here, so a new field needs a matching line or the class will not compile.
        // No assignment reads another field, so their order carries no meaning.
        this.repositoryGeneration = repositoryGeneration
        this.clawApi = clawApi
        this.clawPptApi = clawPptApi
        this.clawMultimodalApi = clawMultimodalApi
        this.authRepository = authRepository
        this.commerceRepository = commerceRepository
        this.campaignRepository = campaignRepository
        this.notificationRepository = notificationRepository
        this.onboardingRepository = onboardingRepository
        this.onboardingTracker = onboardingTracker
        this.productTrackingRouteState = productTrackingRouteState
        this.agentTechnicalReporter = agentTechnicalReporter
        this.avatarTechnicalReporter = avatarTechnicalReporter
        this.externalOpenTechnicalReporter = externalOpenTechnicalReporter
        this.projectMigrationOnboardingRepository = projectMigrationOnboardingRepository
        this.projectMigrationClaimCoordinator = projectMigrationClaimCoordinator
        this.appSettingsRepository = appSettingsRepository
        this.achievementRepository = achievementRepository
        this.achievementRuntimeCoordinator = achievementRuntimeCoordinator
        this.achievementUiReporter = achievementUiReporter
        this.redeemCodeRepository = redeemCodeRepository
        this.redeemSubscriptionRefreshCoordinator = redeemSubscriptionRefreshCoordinator
        this.pointsV35Repository = pointsV35Repository
        this.subscriptionManagementRepository = subscriptionManagementRepository
        this.subscriptionActivationRepository = subscriptionActivationRepository
        this.subscriptionActivationMonitor = subscriptionActivationMonitor
        this.pointsV35TopUpOwner = pointsV35TopUpOwner
        this.upgradeRefundDecisionStore = upgradeRefundDecisionStore
        this.teamSubscriptionSuccessMonitor = teamSubscriptionSuccessMonitor
        this.organizationAccountScopeSwitcher = organizationAccountScopeSwitcher
        this.organizationSwitchGuideStore = organizationSwitchGuideStore
        this.accountScopeInitializationTracker = accountScopeInitializationTracker
        this.commonSettingsRepository = commonSettingsRepository
        this.clipboardCoordinator = clipboardCoordinator
        this.automaticAppUpdateCoordinator = automaticAppUpdateCoordinator
        this.enterpriseRepository = enterpriseRepository
        this.articleRepository = articleRepository
        this.conversationRepository = conversationRepository
        this.createWorkspaceChildUseCase = createWorkspaceChildUseCase
        this.skillConversationRepository = skillConversationRepository
        this.assetDetailRepository = assetDetailRepository
        this.favoriteRepository = favoriteRepository
        this.feedbackRepository = feedbackRepository
        this.featureAccessController = featureAccessController
        this.filesRepository = filesRepository
        this.cloudDriveRepository = cloudDriveRepository
        this.fileBrowseModeRepository = fileBrowseModeRepository
        this.fileTransferRepository = fileTransferRepository
        // Null is stored as given.
        this.fileTransferSessionOwner = fileTransferSessionOwner
        this.cloudDriveFileTransferRepository = cloudDriveFileTransferRepository
        // Null is stored as given.
        this.localFileTransferRepository = localFileTransferRepository
        this.imageEditRepository = imageEditRepository
        this.mediaResourceRepository = mediaResourceRepository
        this.planDocRepository = planDocRepository
        this.podcastRepository = podcastRepository
        this.sessionSearchRepository = sessionSearchRepository
        this.shareProductRepository = shareProductRepository
        this.shareSessionRepository = shareSessionRepository
        this.shareTaskRepository = shareTaskRepository
        this.skillRepository = skillRepository
        this.taskDetailRepository = taskDetailRepository
        this.conversationHistoryRepository = conversationHistoryRepository
        this.deviceRepository = deviceRepository
        this.conversationExecutionEnvironmentRepository = conversationExecutionEnvironmentRepository
        this.processRepository = processRepository
        this.reportRepository = reportRepository
        this.ratingPromptCoordinator = ratingPromptCoordinator
        this.emailRepository = emailRepository
        this.extensionRepository = extensionRepository
        this.scheduleRepository = scheduleRepository
        this.scheduleInvalidationHub = scheduleInvalidationHub
        this.scheduleTimelinePrefetcher = scheduleTimelinePrefetcher
        this.agentOnboardingRepository = agentOnboardingRepository
        this.agentPluginRepository = agentPluginRepository
        this.pluginRuntimePackageRepository = pluginRuntimePackageRepository
        this.pluginRuntimeReleasePackageRepository = pluginRuntimeReleasePackageRepository
        this.pluginDraftPublisher = pluginDraftPublisher
        this.pluginRuntimeCatalogPreloader = pluginRuntimeCatalogPreloader
        this.agentPanelRegistryProvider = agentPanelRegistryProvider
        // Null is stored as given. pluginRuntimeResourceStore stays nullable for the life of this
        // object.
        this.pluginRuntimeResourceStore = pluginRuntimeResourceStore
        // Stored without being called. A gateway set is built only when a caller invokes it with a
        // String, once per call.
        this.pluginRuntimeGatewayApis = pluginRuntimeGatewayApis
        this.codingChatRepository = codingChatRepository
        this.codingCommitHistoryRepository = codingCommitHistoryRepository
        this.codingDeployRepository = codingDeployRepository
        this.deploymentApplicationRepository = deploymentApplicationRepository
        this.deploymentAgentRepository = deploymentAgentRepository
        this.codingImportProjectRepository = codingImportProjectRepository
        this.codingProjectRepository = codingProjectRepository
        this.videoProjectRepository = videoProjectRepository
        this.listeningMeetingRepository = listeningMeetingRepository
        this.listeningShortcutAgentResolver = listeningShortcutAgentResolver
        this.listeningMinuteRepository = listeningMinuteRepository
        this.listeningWorkbenchAgentRepository = listeningWorkbenchAgentRepository
        this.listeningHistoryRepository = listeningHistoryRepository
        this.listeningHistoryPrefetchCoordinator = listeningHistoryPrefetchCoordinator
        this.listeningMinuteDownloadRepository = listeningMinuteDownloadRepository
        this.listeningMinuteShareRepository = listeningMinuteShareRepository
        this.listeningVoiceprintRepository = listeningVoiceprintRepository
        this.listeningCommerceRepository = listeningCommerceRepository
        this.listeningPreferenceRepository = listeningPreferenceRepository
        this.listeningRecordingRuntime = listeningRecordingRuntime
        this.listeningRecoveryRepository = listeningRecoveryRepository
        this.listeningPendingUploadRepository = listeningPendingUploadRepository
        this.listeningPendingUploadProcessor = listeningPendingUploadProcessor
        this.listeningAccountBoundaryCoordinator = listeningAccountBoundaryCoordinator
        this.globalChatUnreadState = globalChatUnreadState
        this.realtimeGateway = realtimeGateway
        // Kept as a function rather than a value. Each read gets the time at the moment of the
        // call, and construction itself reads no time.
        this.currentTimeMillisProvider = currentTimeMillisProvider
        // The three Strings are stored unchecked. An empty or malformed base URL is not rejected
        // here.
        this.appApiBaseUrl = appApiBaseUrl
        this.appVersionName = appVersionName
        this.cozeWebBaseUrl = cozeWebBaseUrl
        // Not invoked during construction. It is a suspend function returning Result, so callers
        // need a coroutine and must handle the failure case of the Result.
        this.enterprisePlanSnapshotProvider = enterprisePlanSnapshotProvider
        this.webViewerCredentialProvider = webViewerCredentialProvider
        // Both ASR providers are suspend functions and are not called here. A token or hot-word
        // list is fetched only when a caller asks from a coroutine.
        this.asrTokenProvider = asrTokenProvider
        this.asrHotWordsProvider = asrHotWordsProvider
        this.httpClient = httpClient
        // Nullable, so stability reporting may be absent. Only the non-null slardarReporter is
        // guaranteed.
        this.stability = stability
        this.slardarReporter = slardarReporter
        this.voiceTechnicalEventReporter = voiceTechnicalEventReporter
        this.commerceDiagnosticService = commerceDiagnosticService
        // Two dispatchers of the same type are kept apart, one for blocking work and one for
        // diagnostics. Passing them in swapped order would still compile.
        this.blockingDispatcher = blockingDispatcher
        this.diagnosticsDispatcher = diagnosticsDispatcher
        // Null is stored as given. actionExecution stays nullable.
        this.actionExecution = actionExecution
        this.transitionObserver = transitionObserver
        // Stored but not invoked. Building this object never unbinds anything; the holder of this
        // reference decides when it runs.
        this.unbindStability = unbindStability
    }
}
