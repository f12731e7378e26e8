package com.elroren.launcher

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw_multimodal.ClawMultimodalApi
import com.elroren.api.claw_ppt.ClawPptApi
import com.elroren.data.article.CozeArticleRepository
import com.elroren.data.asset.CozeAssetDetailRepository
import com.elroren.data.auth.LoginRepository
import com.elroren.data.conversation.CozeConversationRepository
import com.elroren.data.device.CozeDeviceRepository
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.favorite.CozeFavoriteRepository
import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.data.file.CozeFileBrowseModeRepository
import com.elroren.data.file.CozeFilesRepository
import com.elroren.data.image.CozeImageEditRepository
import com.elroren.data.media.CozeMediaResourceRepository
import com.elroren.data.plan.CozePlanDocRepository
import com.elroren.data.podcast.CozePodcastRepository
import com.elroren.data.search.CozeSessionSearchRepository
import com.elroren.data.settings.CozeCommonSettingsRepository
import com.elroren.data.share.CozeShareProductRepository
import com.elroren.data.share.CozeShareSessionRepository
import com.elroren.data.share.CozeShareTaskRepository
import com.elroren.data.task.CozeTaskDetailRepository
import com.elroren.data.transfer.CloudDriveFileTransferRepository
import com.elroren.data.transfer.LocalFileTransferRepository
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.PointsV35Repository
import com.elroren.domain.commerce.RedeemCodeRepository
import com.elroren.domain.commerce.SubscriptionActivationRepository
import com.elroren.domain.commerce.SubscriptionManagementRepository
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.CreateWorkspaceChildUseCase
import com.elroren.domain.feedback.FeedbackRepository
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.ProjectMigrationOnboardingRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.feature.agent.AgentTechnicalReporter
import com.elroren.feature.onboarding.OnboardingTracker
import com.elroren.feature.settings.RedeemSubscriptionRefreshCoordinator
import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import com.elroren.ui.components.avatar.AvatarTechnicalReporter

class CozeProductionRepositories internal constructor(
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
    val deviceRepository: CozeDeviceRepository,
) {
    // Written by hand because a plain class gets no generated toString; a property added to the
    // class appears here only when this string is edited too. Each entry calls that member's own
    // toString, so the output is only as readable as those members make it. Building the string
    // touches every member, so its cost grows with the member count. The two nullable members
    // print as "null" when absent. Entries are named after the properties rather than their types,
    // so the same type listed twice, as with the two conversation repositories, can still be told
    // apart in logs. The string also includes members such as httpClient,
    // webViewerCredentialProvider and asrTokenProvider, so anything those members print will land
    // wherever this string is logged.
    override fun toString(): String =
        "CozeProductionRepositories(repositoryGeneration=$repositoryGeneration, clawApi=$clawApi, clawPptApi=$clawPptApi, clawMultimodalApi=$clawMultimodalApi, authRepository=$authRepository, commerceRepository=$commerceRepository, campaignRepository=$campaignRepository, notificationRepository=$notificationRepository, onboardingRepository=$onboardingRepository, onboardingTracker=$onboardingTracker, productTrackingRouteState=$productTrackingRouteState, agentTechnicalReporter=$agentTechnicalReporter, avatarTechnicalReporter=$avatarTechnicalReporter, externalOpenTechnicalReporter=$externalOpenTechnicalReporter, projectMigrationOnboardingRepository=$projectMigrationOnboardingRepository, projectMigrationClaimCoordinator=$projectMigrationClaimCoordinator, appSettingsRepository=$appSettingsRepository, achievementRepository=$achievementRepository, achievementRuntimeCoordinator=$achievementRuntimeCoordinator, achievementUiReporter=$achievementUiReporter, redeemCodeRepository=$redeemCodeRepository, redeemSubscriptionRefreshCoordinator=$redeemSubscriptionRefreshCoordinator, pointsV35Repository=$pointsV35Repository, subscriptionManagementRepository=$subscriptionManagementRepository, subscriptionActivationRepository=$subscriptionActivationRepository, subscriptionActivationMonitor=$subscriptionActivationMonitor, pointsV35TopUpOwner=$pointsV35TopUpOwner, upgradeRefundDecisionStore=$upgradeRefundDecisionStore, teamSubscriptionSuccessMonitor=$teamSubscriptionSuccessMonitor, organizationAccountScopeSwitcher=$organizationAccountScopeSwitcher, organizationSwitchGuideStore=$organizationSwitchGuideStore, accountScopeInitializationTracker=$accountScopeInitializationTracker, commonSettingsRepository=$commonSettingsRepository, clipboardCoordinator=$clipboardCoordinator, automaticAppUpdateCoordinator=$automaticAppUpdateCoordinator, enterpriseRepository=$enterpriseRepository, articleRepository=$articleRepository, conversationRepository=$conversationRepository, createWorkspaceChildUseCase=$createWorkspaceChildUseCase, skillConversationRepository=$skillConversationRepository, assetDetailRepository=$assetDetailRepository, favoriteRepository=$favoriteRepository, feedbackRepository=$feedbackRepository, featureAccessController=$featureAccessController, filesRepository=$filesRepository, cloudDriveRepository=$cloudDriveRepository, fileBrowseModeRepository=$fileBrowseModeRepository, fileTransferRepository=$fileTransferRepository, fileTransferSessionOwner=$fileTransferSessionOwner, cloudDriveFileTransferRepository=$cloudDriveFileTransferRepository, localFileTransferRepository=$localFileTransferRepository, imageEditRepository=$imageEditRepository, mediaResourceRepository=$mediaResourceRepository, planDocRepository=$planDocRepository, podcastRepository=$podcastRepository, sessionSearchRepository=$sessionSearchRepository, shareProductRepository=$shareProductRepository, shareSessionRepository=$shareSessionRepository, shareTaskRepository=$shareTaskRepository, skillRepository=$skillRepository, taskDetailRepository=$taskDetailRepository, conversationHistoryRepository=$conversationHistoryRepository, deviceRepository=$deviceRepository, conversationExecutionEnvironmentRepository=$conversationExecutionEnvironmentRepository, processRepository=$processRepository, reportRepository=$reportRepository, ratingPromptCoordinator=$ratingPromptCoordinator, emailRepository=$emailRepository, extensionRepository=$extensionRepository, scheduleRepository=$scheduleRepository, scheduleInvalidationHub=$scheduleInvalidationHub, scheduleTimelinePrefetcher=$scheduleTimelinePrefetcher, agentOnboardingRepository=$agentOnboardingRepository, agentPluginRepository=$agentPluginRepository, pluginRuntimePackageRepository=$pluginRuntimePackageRepository, pluginRuntimeReleasePackageRepository=$pluginRuntimeReleasePackageRepository, pluginDraftPublisher=$pluginDraftPublisher, pluginRuntimeCatalogPreloader=$pluginRuntimeCatalogPreloader, agentPanelRegistryProvider=$agentPanelRegistryProvider, pluginRuntimeResourceStore=$pluginRuntimeResourceStore, pluginRuntimeGatewayApis=$pluginRuntimeGatewayApis, codingChatRepository=$codingChatRepository, codingCommitHistoryRepository=$codingCommitHistoryRepository, codingDeployRepository=$codingDeployRepository, deploymentApplicationRepository=$deploymentApplicationRepository, deploymentAgentRepository=$deploymentAgentRepository, codingImportProjectRepository=$codingImportProjectRepository, codingProjectRepository=$codingProjectRepository, videoProjectRepository=$videoProjectRepository, listeningMeetingRepository=$listeningMeetingRepository, listeningShortcutAgentResolver=$listeningShortcutAgentResolver, listeningMinuteRepository=$listeningMinuteRepository, listeningWorkbenchAgentRepository=$listeningWorkbenchAgentRepository, listeningHistoryRepository=$listeningHistoryRepository, listeningHistoryPrefetchCoordinator=$listeningHistoryPrefetchCoordinator, listeningMinuteDownloadRepository=$listeningMinuteDownloadRepository, listeningMinuteShareRepository=$listeningMinuteShareRepository, listeningVoiceprintRepository=$listeningVoiceprintRepository, listeningCommerceRepository=$listeningCommerceRepository, listeningPreferenceRepository=$listeningPreferenceRepository, listeningRecordingRuntime=$listeningRecordingRuntime, listeningRecoveryRepository=$listeningRecoveryRepository, listeningPendingUploadRepository=$listeningPendingUploadRepository, listeningPendingUploadProcessor=$listeningPendingUploadProcessor, listeningAccountBoundaryCoordinator=$listeningAccountBoundaryCoordinator, globalChatUnreadState=$globalChatUnreadState, realtimeGateway=$realtimeGateway, currentTimeMillisProvider=$currentTimeMillisProvider, appApiBaseUrl=$appApiBaseUrl, appVersionName=$appVersionName, cozeWebBaseUrl=$cozeWebBaseUrl, enterprisePlanSnapshotProvider=$enterprisePlanSnapshotProvider, webViewerCredentialProvider=$webViewerCredentialProvider, asrTokenProvider=$asrTokenProvider, asrHotWordsProvider=$asrHotWordsProvider, httpClient=$httpClient, stability=$stability, slardarReporter=$slardarReporter, voiceTechnicalEventReporter=$voiceTechnicalEventReporter, commerceDiagnosticService=$commerceDiagnosticService, blockingDispatcher=$blockingDispatcher, diagnosticsDispatcher=$diagnosticsDispatcher, actionExecution=$actionExecution, transitionObserver=$transitionObserver, unbindStability=$unbindStability)"
}
