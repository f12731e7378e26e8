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
 * Holds the production set of dependencies. Every one arrives ready-made through the constructor
 * and is stored unchanged. Nothing here creates, starts, configures or closes any of them, so
 * their lifetimes stay with whoever builds this object. Public members are the surface other code
 * can read. Private ones can only be reached from inside this class.
 */
class CozeProductionRepositories(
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
    controller: CozeFeatureAccessStateController,
    filesRepository: CozeFilesRepository,
    cloudDriveRepository: CozeCloudDriveRepository,
    fileBrowseModeRepository: CozeFileBrowseModeRepository,
    fileTransferRepository: FileTransferRepository,
    fileTransferSessionOwner: RuntimeFileTransferSessionOwner,
    cloudDriveFileTransferRepository: CloudDriveFileTransferRepository,
    localFileTransferRepository: LocalFileTransferRepository,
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
    executionEnvironmentRepository: ConversationExecutionEnvironmentRepository,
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
    pluginResourceStore: PluginResourceStore,
    clawRuntimeVersionProvider: (String) -> String?,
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
    currentSdkInstanceId: () -> String?,
    currentRealtimeAccessToken: String?,
    currentDeviceId: String?,
    rewardUserCountry: String?,
    projectMigrationEntitlementProvider: (String) -> Boolean,
    fileViewerWebCredentialProvider: FileViewerWebCredentialProvider,
    onboardingProductSurfaceProvider: (String) -> CozeProductSurface?,
    onboardingProductSessionProvider: (String) -> CozeResolvedProductSession?,
    networkService: CozeNetworkService,
    stability: CozeStability,
    slardarReporter: CozeSlardarReporter,
    voiceTechnicalEventReporter: VoiceTechnicalEventReporter,
    commerceDiagnosticService: CozeCommerceDiagnosticService,
    ioDispatcher: CoroutineDispatcher,
    defaultDispatcher: CoroutineDispatcher,
    actionExecutionContract: ActionExecutionContract,
    transitionObserver: TransitionObserver,
    openHomeEntry: () -> Unit = {},
) {
    // Read-only for the life of this instance. A set with a different generation is always a
    // different object.
    val repositoryGeneration: Long = repositoryGeneration
    // The three Claw APIs are public, so outside code can call them directly rather than only
    // through the repositories held here.
    val clawApi: ClawApi = clawApi
    val clawPptApi: ClawPptApi = clawPptApi
    val clawMultimodalApi: ClawMultimodalApi = clawMultimodalApi
    // The property name says auth, but its type is LoginRepository. A search by type finds it
    // under that name.
    val authRepository: LoginRepository = authRepository
    val commerceRepository: CommerceRepository = commerceRepository
    val campaignRepository: CampaignRepository = campaignRepository
    val notificationRepository: NotificationRepository = notificationRepository
    val onboardingRepository: OnboardingRepository = onboardingRepository
    val onboardingTracker: OnboardingTracker = onboardingTracker
    val productTrackingRouteState: CozeProductTrackingRouteState = productTrackingRouteState
    val agentTechnicalReporter: AgentTechnicalReporter = agentTechnicalReporter
    val avatarTechnicalReporter: AvatarTechnicalReporter = avatarTechnicalReporter
    val externalOpenTechnicalReporter: ExternalOpenTechnicalReporter = externalOpenTechnicalReporter
    val projectMigrationOnboardingRepository: ProjectMigrationOnboardingRepository = projectMigrationOnboardingRepository
    val projectMigrationClaimCoordinator: CozeProjectMigrationClaimCoordinator = projectMigrationClaimCoordinator
    val appSettingsRepository: AppSettingsRepository = appSettingsRepository
    val achievementRepository: AchievementRepository = achievementRepository
    val achievementRuntimeCoordinator: AchievementRuntimeCoordinator = achievementRuntimeCoordinator
    val achievementUiReporter: AchievementUiReporter = achievementUiReporter
    val redeemCodeRepository: RedeemCodeRepository = redeemCodeRepository
    val redeemSubscriptionRefreshCoordinator: RedeemSubscriptionRefreshCoordinator = redeemSubscriptionRefreshCoordinator
    val pointsV35Repository: PointsV35Repository = pointsV35Repository
    val subscriptionManagementRepository: SubscriptionManagementRepository = subscriptionManagementRepository
    val subscriptionActivationRepository: SubscriptionActivationRepository = subscriptionActivationRepository
    val subscriptionActivationMonitor: CozeSubscriptionActivationMonitor = subscriptionActivationMonitor
    val pointsV35TopUpOwner: CozePointsV35TopUpOwner = pointsV35TopUpOwner
    val upgradeRefundDecisionStore: UpgradeRefundDecisionStore = upgradeRefundDecisionStore
    val teamSubscriptionSuccessMonitor: CozeTeamSubscriptionSuccessMonitor = teamSubscriptionSuccessMonitor
    val organizationAccountScopeSwitcher: OrganizationAccountScopeSwitcher = organizationAccountScopeSwitcher
    val organizationSwitchGuideStore: OrganizationSwitchGuideStore = organizationSwitchGuideStore
    // Public together with the organization scope switcher and switch guide store above, so
    // outside code can read all three from one instance.
    val accountScopeInitializationTracker: AccountScopeInitializationTracker = accountScopeInitializationTracker
    val commonSettingsRepository: CozeCommonSettingsRepository = commonSettingsRepository
    val clipboardCoordinator: HomeClipboardCoordinator = clipboardCoordinator
    val automaticAppUpdateCoordinator: AutomaticAppUpdateCoordinator = automaticAppUpdateCoordinator
    val enterpriseRepository: CozeEnterpriseRepository = enterpriseRepository
    val articleRepository: CozeArticleRepository = articleRepository
    val conversationRepository: CozeConversationRepository = conversationRepository
    // A use case stored beside the repositories, public like them.
    val createWorkspaceChildUseCase: CreateWorkspaceChildUseCase = createWorkspaceChildUseCase
    // Separate from conversationRepository above. This one is typed to the domain
    // ConversationRepository, the other to the concrete CozeConversationRepository. They arrive as
    // two parameters, so nothing here requires them to be the same object.
    val skillConversationRepository: ConversationRepository = skillConversationRepository
    val assetDetailRepository: CozeAssetDetailRepository = assetDetailRepository
    val favoriteRepository: CozeFavoriteRepository = favoriteRepository
    val controller: CozeFeatureAccessStateController = controller
    // From here on, visibility is mixed member by member. Turning a private member public adds it
    // to the surface outside code reads. Turning a public one private breaks any outside caller
    // that reads it.
    private val filesRepository: CozeFilesRepository = filesRepository
    private val cloudDriveRepository: CozeCloudDriveRepository = cloudDriveRepository
    private val fileBrowseModeRepository: CozeFileBrowseModeRepository = fileBrowseModeRepository
    // Public, while the session owner and the cloud-drive and local transfer repositories below
    // are private. Outside code reaches file transfer only through the FileTransferRepository
    // type.
    val fileTransferRepository: FileTransferRepository = fileTransferRepository
    private val fileTransferSessionOwner: RuntimeFileTransferSessionOwner = fileTransferSessionOwner
    private val cloudDriveFileTransferRepository: CloudDriveFileTransferRepository = cloudDriveFileTransferRepository
    private val localFileTransferRepository: LocalFileTransferRepository = localFileTransferRepository
    private val imageEditRepository: CozeImageEditRepository = imageEditRepository
    private val mediaResourceRepository: CozeMediaResourceRepository = mediaResourceRepository
    private val planDocRepository: CozePlanDocRepository = planDocRepository
    private val podcastRepository: CozePodcastRepository = podcastRepository
    private val sessionSearchRepository: CozeSessionSearchRepository = sessionSearchRepository
    private val shareProductRepository: CozeShareProductRepository = shareProductRepository
    private val shareSessionRepository: CozeShareSessionRepository = shareSessionRepository
    private val shareTaskRepository: CozeShareTaskRepository = shareTaskRepository
    val skillRepository: SkillRepository = skillRepository
    val taskDetailRepository: CozeTaskDetailRepository = taskDetailRepository
    private val conversationHistoryRepository: ConversationHistoryRepository = conversationHistoryRepository
    val deviceRepository: CozeDeviceRepository = deviceRepository
    private val executionEnvironmentRepository: ConversationExecutionEnvironmentRepository = executionEnvironmentRepository
    private val processRepository: CozeProcessRepository = processRepository
    private val reportRepository: ReportRepository = reportRepository
    private val ratingPromptCoordinator: RatingPromptCoordinator = ratingPromptCoordinator
    private val emailRepository: CozeEmailRepository = emailRepository
    private val extensionRepository: ExtensionRepository = extensionRepository
    private val scheduleRepository: CozeScheduleRepository = scheduleRepository
    private val scheduleInvalidationHub: CozeScheduleInvalidationHub = scheduleInvalidationHub
    private val scheduleTimelinePrefetcher: ScheduleTimelinePrefetcher = scheduleTimelinePrefetcher
    val agentOnboardingRepository: AgentOnboardingRepository = agentOnboardingRepository
    val agentPluginRepository: AgentPluginRepository = agentPluginRepository
    val pluginRuntimePackageRepository: PluginRuntimePackageRepository = pluginRuntimePackageRepository
    val pluginRuntimeReleasePackageRepository: PluginRuntimeReleasePackageRepository = pluginRuntimeReleasePackageRepository
    val pluginDraftPublisher: PluginDraftPublisher = pluginDraftPublisher
    // The plugin members from the agent onboarding repository through the resource store are all
    // public, unlike most neighbouring groups.
    val pluginRuntimeCatalogPreloader: PluginRuntimeCatalogPreloader = pluginRuntimeCatalogPreloader
    val agentPanelRegistryProvider: AgentPanelRegistryProvider = agentPanelRegistryProvider
    val pluginResourceStore: PluginResourceStore = pluginResourceStore
    // A lookup keyed by a string. Its result is nullable, so every use has to handle the case
    // where no version comes back.
    private val clawRuntimeVersionProvider: (String) -> String? = clawRuntimeVersionProvider
    private val codingChatRepository: CozeCodingChatRepository = codingChatRepository
    private val codingCommitHistoryRepository: CozeCodingCommitHistoryRepository = codingCommitHistoryRepository
    private val codingDeployRepository: CozeCodingDeployRepository = codingDeployRepository
    private val deploymentApplicationRepository: CozeDeploymentApplicationRepository = deploymentApplicationRepository
    private val deploymentAgentRepository: CozeDeploymentAgentRepository = deploymentAgentRepository
    private val codingImportProjectRepository: CozeCodingImportProjectRepository = codingImportProjectRepository
    private val codingProjectRepository: CozeCodingProjectRepository = codingProjectRepository
    private val videoProjectRepository: CozeVideoProjectRepository = videoProjectRepository
    private val listeningMeetingRepository: ListeningMeetingRepository = listeningMeetingRepository
    private val listeningShortcutAgentResolver: ListeningShortcutAgentResolver = listeningShortcutAgentResolver
    private val listeningMinuteRepository: ListeningMinuteRepository = listeningMinuteRepository
    private val listeningWorkbenchAgentRepository: ListeningWorkbenchAgentRepository = listeningWorkbenchAgentRepository
    // Among the listening members, only this history repository, its prefetch coordinator and the
    // account boundary coordinator are public. The rest stay private.
    val listeningHistoryRepository: ListeningHistoryRepository = listeningHistoryRepository
    val listeningHistoryPrefetchCoordinator: ListeningHistoryPrefetchCoordinator = listeningHistoryPrefetchCoordinator
    private val listeningMinuteDownloadRepository: ListeningMinuteDownloadRepository = listeningMinuteDownloadRepository
    private val listeningMinuteShareRepository: ListeningMinuteShareRepository = listeningMinuteShareRepository
    private val listeningVoiceprintRepository: ListeningVoiceprintRepository = listeningVoiceprintRepository
    private val listeningCommerceRepository: ListeningCommerceRepository = listeningCommerceRepository
    private val listeningPreferenceRepository: ListeningPreferenceRepository = listeningPreferenceRepository
    private val listeningRecordingRuntime: ListeningRecordingRuntime = listeningRecordingRuntime
    private val listeningRecoveryRepository: ListeningRecoveryRepository = listeningRecoveryRepository
    private val listeningPendingUploadRepository: ListeningPendingUploadRepository = listeningPendingUploadRepository
    private val listeningPendingUploadProcessor: ListeningPendingUploadProcessor = listeningPendingUploadProcessor
    val listeningAccountBoundaryCoordinator: ListeningAccountBoundaryCoordinator = listeningAccountBoundaryCoordinator
    private val globalChatUnreadState: GlobalChatUnreadState = globalChatUnreadState
    // Private and held as the RealtimeGateway type passed in. It shares this instance's lifetime,
    // not that of the access token captured below.
    private val realtimeGateway: RealtimeGateway = realtimeGateway
    // This is a function, so each call reads the SDK instance id at that moment and may get null.
    // The realtime access token and device id below are plain values fixed when this object is
    // built, so the two kinds can disagree once the underlying state moves on.
    private val currentSdkInstanceId: () -> String? = currentSdkInstanceId
    // Captured once at construction and never reassigned here. A token obtained later is only seen
    // by a new instance, and null stays null for this instance's whole life.
    private val currentRealtimeAccessToken: String? = currentRealtimeAccessToken
    // A snapshot taken at construction, like the access token above. It is never refreshed here
    // and may be null.
    private val currentDeviceId: String? = currentDeviceId
    // Nullable and fixed at construction, like the token and device id above.
    private val rewardUserCountry: String? = rewardUserCountry
    // Evaluated on each call with the given key. Nothing here caches the answer, so repeated calls
    // for the same key may answer differently if the provider's state changes.
    private val projectMigrationEntitlementProvider: (String) -> Boolean = projectMigrationEntitlementProvider
    private val fileViewerWebCredentialProvider: FileViewerWebCredentialProvider = fileViewerWebCredentialProvider
    // This provider and the session provider below can return null for a key. Any use has to
    // handle the missing case rather than assume a surface or session exists.
    private val onboardingProductSurfaceProvider: (String) -> CozeProductSurface? = onboardingProductSurfaceProvider
    private val onboardingProductSessionProvider: (String) -> CozeResolvedProductSession? = onboardingProductSessionProvider
    // Defaults to a no-op. A caller that leaves it out gets no navigation and no error when it is
    // invoked.
    private val openHomeEntry: () -> Unit = openHomeEntry
    // The network service, stability, reporters and diagnostic service are all private. Nothing
    // outside this class reads them through this object.
    private val networkService: CozeNetworkService = networkService
    private val stability: CozeStability = stability
    private val slardarReporter: CozeSlardarReporter = slardarReporter
    private val voiceTechnicalEventReporter: VoiceTechnicalEventReporter = voiceTechnicalEventReporter
    private val commerceDiagnosticService: CozeCommerceDiagnosticService = commerceDiagnosticService
    // Both dispatchers share one type, and so do several String? and function parameters. Passing
    // any such pair in swapped order still compiles and fails only at run time. Named arguments at
    // the call site keep each value bound to its own parameter.
    private val ioDispatcher: CoroutineDispatcher = ioDispatcher
    private val defaultDispatcher: CoroutineDispatcher = defaultDispatcher
    // Both diagnostics collaborators are private and fixed at construction. Swapping either one
    // means building a new instance.
    private val actionExecutionContract: ActionExecutionContract = actionExecutionContract
    private val transitionObserver: TransitionObserver = transitionObserver
    // Declared last although it is passed in the middle of the parameter list. Each initializer in
    // this class names the constructor parameter of the same name, which shadows the property.
    // That makes the order of these declarations irrelevant, but only while no initializer reads
    // another property of this class.
    val feedbackRepository: FeedbackRepository = feedbackRepository
}
