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
import com.elroren.data.conversation.CozeConversationRepository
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
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningPreferenceRepository
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecoveryRepository
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.onboarding.AgentOnboardingRepository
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
 * Holds the production repositories, coordinators, reporters, providers and config values, and
 * exposes each through a componentN operator so callers can unpack them with a destructuring
 * declaration. Destructuring is positional: `val (a, b) = repos` calls component1 and then
 * component2, so the operator number, not the property name, decides which value a caller gets.
 * Renumbering an operator silently moves values between callers' variables whenever the types
 * still match.
 */
class CozeProductionRepositories {
    private val repositoryGeneration: Long
    private val clawApi: ClawApi
    private val clawPptApi: ClawPptApi
    private val clawMultimodalApi: ClawMultimodalApi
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
    private val listeningPreferenceRepository: ListeningPreferenceRepository
    private val listeningRecordingRuntime: ListeningRecordingRuntime
    private val listeningRecoveryRepository: ListeningRecoveryRepository
    private val listeningPendingUploadRepository: ListeningPendingUploadRepository
    private val listeningPendingUploadProcessor: ListeningPendingUploadProcessor
    private val listeningAccountBoundaryCoordinator: ListeningAccountBoundaryCoordinator
    private val globalChatUnreadState: GlobalChatUnreadState
    private val realtimeGateway: RealtimeGateway
    /**
     * The clock is injected as a function rather than read directly, so every time read in this
     * graph goes through one source. Tests can swap it for a fixed value.
     */
    private val currentTimeMillisProvider: () -> Long
    /**
     * The three String settings share one type. Mixing up their order here or in the operators
     * below still compiles and hands out the wrong value.
     */
    private val appApiBaseUrl: String
    private val appVersionName: String
    private val cozeWebBaseUrl: String
    /**
     * The Result return type lets a failed plan lookup come back as a value. Callers have to check
     * it rather than assume a snapshot.
     */
    private val enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot>
    private val webViewerCredentialProvider: FileViewerWebCredentialProvider
    /**
     * This is a suspending provider rather than a stored token, so each call may suspend and can
     * return a different token.
     */
    private val asrTokenProvider: suspend () -> String
    private val asrHotWordsProvider: suspend () -> List<String>
    private val httpClient: CozeNetworkService
    /**
     * This is nullable, so every consumer of component117 has to handle the case where it is
     * absent.
     */
    private val stability: CozeStability?
    private val slardarReporter: CozeSlardarReporter
    private val voiceTechnicalEventReporter: VoiceTechnicalEventReporter
    private val commerceDiagnosticService: CozeCommerceDiagnosticService
    /**
     * Both dispatchers have the same type. Swapping blockingDispatcher and diagnosticsDispatcher,
     * or component121 and component122, compiles without error and moves work onto the other
     * dispatcher.
     */
    private val blockingDispatcher: CoroutineDispatcher
    private val diagnosticsDispatcher: CoroutineDispatcher
    /**
     * This is nullable, like stability, so consumers of component123 must cope with null.
     */
    private val actionExecution: ActionExecutionContract?
    private val transitionObserver: TransitionObserver

    /**
     * repositoryGeneration comes first, so the first name in a destructuring declaration always
     * receives this Long.
     */
    operator fun component1(): Long = repositoryGeneration

    operator fun component2(): ClawApi = clawApi

    operator fun component3(): ClawPptApi = clawPptApi

    operator fun component4(): ClawMultimodalApi = clawMultimodalApi

    /**
     * The declared return type is LoginRepository, so destructuring callers see only that
     * interface, whatever authRepository's concrete type is.
     */
    operator fun component5(): LoginRepository = authRepository

    operator fun component6(): CommerceRepository = commerceRepository

    operator fun component7(): CampaignRepository = campaignRepository

    operator fun component8(): NotificationRepository = notificationRepository

    operator fun component10(): OnboardingTracker = onboardingTracker

    operator fun component11(): CozeProductTrackingRouteState = productTrackingRouteState

    operator fun component12(): AgentTechnicalReporter = agentTechnicalReporter

    operator fun component13(): AvatarTechnicalReporter = avatarTechnicalReporter

    operator fun component14(): ExternalOpenTechnicalReporter = externalOpenTechnicalReporter

    operator fun component15(): ProjectMigrationOnboardingRepository = projectMigrationOnboardingRepository

    operator fun component16(): CozeProjectMigrationClaimCoordinator = projectMigrationClaimCoordinator

    operator fun component17(): AppSettingsRepository = appSettingsRepository

    operator fun component18(): AchievementRepository = achievementRepository

    operator fun component19(): AchievementRuntimeCoordinator = achievementRuntimeCoordinator

    operator fun component20(): AchievementUiReporter = achievementUiReporter

    operator fun component21(): RedeemCodeRepository = redeemCodeRepository

    operator fun component22(): RedeemSubscriptionRefreshCoordinator = redeemSubscriptionRefreshCoordinator

    operator fun component23(): PointsV35Repository = pointsV35Repository

    operator fun component24(): SubscriptionManagementRepository = subscriptionManagementRepository

    operator fun component25(): SubscriptionActivationRepository = subscriptionActivationRepository

    operator fun component26(): CozeSubscriptionActivationMonitor = subscriptionActivationMonitor

    operator fun component27(): CozePointsV35TopUpOwner = pointsV35TopUpOwner

    operator fun component28(): UpgradeRefundDecisionStore = upgradeRefundDecisionStore

    operator fun component29(): CozeTeamSubscriptionSuccessMonitor = teamSubscriptionSuccessMonitor

    operator fun component30(): OrganizationAccountScopeSwitcher = organizationAccountScopeSwitcher

    operator fun component31(): OrganizationSwitchGuideStore = organizationSwitchGuideStore

    operator fun component32(): AccountScopeInitializationTracker = accountScopeInitializationTracker

    operator fun component33(): CozeCommonSettingsRepository = commonSettingsRepository

    operator fun component34(): HomeClipboardCoordinator = clipboardCoordinator

    operator fun component35(): AutomaticAppUpdateCoordinator = automaticAppUpdateCoordinator

    operator fun component36(): CozeEnterpriseRepository = enterpriseRepository

    operator fun component37(): CozeArticleRepository = articleRepository

    operator fun component38(): CozeConversationRepository = conversationRepository

    operator fun component39(): CreateWorkspaceChildUseCase = createWorkspaceChildUseCase

    /**
     * This returns the domain ConversationRepository, which is a different type from the
     * CozeConversationRepository in component38. A caller that destructures both gets two separate
     * objects under similar names.
     */
    operator fun component40(): ConversationRepository = skillConversationRepository

    operator fun component41(): CozeAssetDetailRepository = assetDetailRepository

    operator fun component42(): CozeFavoriteRepository = favoriteRepository

    operator fun component43(): FeedbackRepository = feedbackRepository

    operator fun component44(): CozeFeatureAccessStateController = featureAccessController

    operator fun component45(): CozeFilesRepository = filesRepository

    operator fun component46(): CozeCloudDriveRepository = cloudDriveRepository

    operator fun component47(): CozeFileBrowseModeRepository = fileBrowseModeRepository

    operator fun component48(): FileTransferRepository = fileTransferRepository

    operator fun component52(): CozeImageEditRepository = imageEditRepository

    operator fun component53(): CozeMediaResourceRepository = mediaResourceRepository

    operator fun component54(): CozePlanDocRepository = planDocRepository

    operator fun component55(): CozePodcastRepository = podcastRepository

    operator fun component56(): CozeSessionSearchRepository = sessionSearchRepository

    operator fun component57(): CozeShareProductRepository = shareProductRepository

    operator fun component58(): CozeShareSessionRepository = shareSessionRepository

    operator fun component59(): CozeShareTaskRepository = shareTaskRepository

    operator fun component60(): SkillRepository = skillRepository

    operator fun component61(): CozeTaskDetailRepository = taskDetailRepository

    operator fun component62(): ConversationHistoryRepository = conversationHistoryRepository

    operator fun component63(): CozeDeviceRepository = deviceRepository

    operator fun component64(): ConversationExecutionEnvironmentRepository = conversationExecutionEnvironmentRepository

    operator fun component65(): CozeProcessRepository = processRepository

    operator fun component66(): ReportRepository = reportRepository

    operator fun component67(): RatingPromptCoordinator = ratingPromptCoordinator

    operator fun component68(): CozeEmailRepository = emailRepository

    operator fun component69(): ExtensionRepository = extensionRepository

    operator fun component70(): CozeScheduleRepository = scheduleRepository

    operator fun component71(): CozeScheduleInvalidationHub = scheduleInvalidationHub

    operator fun component72(): ScheduleTimelinePrefetcher = scheduleTimelinePrefetcher

    operator fun component73(): AgentOnboardingRepository = agentOnboardingRepository

    operator fun component74(): AgentPluginRepository = agentPluginRepository

    operator fun component75(): PluginRuntimePackageRepository = pluginRuntimePackageRepository

    operator fun component76(): PluginRuntimeReleasePackageRepository = pluginRuntimeReleasePackageRepository

    operator fun component77(): PluginDraftPublisher = pluginDraftPublisher

    operator fun component78(): PluginRuntimeCatalogPreloader = pluginRuntimeCatalogPreloader

    operator fun component79(): AgentPanelRegistryProvider = agentPanelRegistryProvider

    /**
     * The plugin resource store is nullable, so callers must handle null before loading plugin
     * resources.
     */
    operator fun component80(): PluginResourceStore? = pluginRuntimeResourceStore

    /**
     * This is a function, not an instance. Callers pass a String and receive a
     * ProductionPluginGatewayApis for it. Whether repeated calls return the same object depends on
     * the lambda that was supplied.
     */
    operator fun component81(): (String) -> ProductionPluginGatewayApis = pluginRuntimeGatewayApis

    operator fun component82(): CozeCodingChatRepository = codingChatRepository

    operator fun component83(): CozeCodingCommitHistoryRepository = codingCommitHistoryRepository

    operator fun component84(): CozeCodingDeployRepository = codingDeployRepository

    operator fun component85(): CozeDeploymentApplicationRepository = deploymentApplicationRepository

    /**
     * The listening group starts at component100. Callers reach it with a separate declaration or
     * by calling the operators directly, not by listing every earlier position.
     */
    operator fun component100(): ListeningPreferenceRepository = listeningPreferenceRepository

    operator fun component101(): ListeningRecordingRuntime = listeningRecordingRuntime

    operator fun component102(): ListeningRecoveryRepository = listeningRecoveryRepository

    operator fun component103(): ListeningPendingUploadRepository = listeningPendingUploadRepository

    operator fun component104(): ListeningPendingUploadProcessor = listeningPendingUploadProcessor

    operator fun component105(): ListeningAccountBoundaryCoordinator = listeningAccountBoundaryCoordinator

    operator fun component106(): GlobalChatUnreadState = globalChatUnreadState

    operator fun component107(): RealtimeGateway = realtimeGateway

    /**
     * This returns the clock function itself, so callers invoke it each time they need the current
     * time instead of holding a single reading.
     */
    operator fun component108(): () -> Long = currentTimeMillisProvider

    /**
     * component109 through component111 all return String: the API base URL, the app version name,
     * then the web base URL. Only this order tells them apart.
     */
    operator fun component109(): String = appApiBaseUrl

    operator fun component110(): String = appVersionName

    operator fun component111(): String = cozeWebBaseUrl

    /**
     * The provider is returned uninvoked, so the suspending lookup runs only when a caller calls
     * it, and it runs again on every call.
     */
    operator fun component112(): suspend () -> Result<EnterprisePlanSnapshot> = enterprisePlanSnapshotProvider

    operator fun component113(): FileViewerWebCredentialProvider = webViewerCredentialProvider

    /**
     * Token and hot-word providers are handed out as suspending functions, so callers need a
     * coroutine to read them.
     */
    operator fun component114(): suspend () -> String = asrTokenProvider

    operator fun component115(): suspend () -> List<String> = asrHotWordsProvider

    operator fun component116(): CozeNetworkService = httpClient

    /**
     * This may return null. See the stability property.
     */
    operator fun component117(): CozeStability? = stability

    operator fun component118(): CozeSlardarReporter = slardarReporter

    operator fun component119(): VoiceTechnicalEventReporter = voiceTechnicalEventReporter

    operator fun component120(): CozeCommerceDiagnosticService = commerceDiagnosticService

    /**
     * component121 is the blocking dispatcher and component122 is the diagnostics one. Both return
     * CoroutineDispatcher, so a swapped destructuring position is not caught by the compiler.
     */
    operator fun component121(): CoroutineDispatcher = blockingDispatcher

    operator fun component122(): CoroutineDispatcher = diagnosticsDispatcher

    /**
     * This may return null. See the actionExecution property.
     */
    operator fun component123(): ActionExecutionContract? = actionExecution

    operator fun component124(): TransitionObserver = transitionObserver
}
