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

/**
 * Holds one reference to each repository, API client, coordinator and reporter the launcher
 * builds, plus a generation number. Its hash therefore depends on the identity or value of every
 * collaborator it folds in.
 */
internal class CozeProductionRepositories {
    /**
     * Seed of the hash. With every other field unchanged, two instances whose generations have
     * different Long hash codes always hash differently. Each fold step multiplies by 31, which is
     * odd, so the seed's effect cannot cancel out under 32-bit wraparound.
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
    private val skillConversationRepository: ConversationRepository
    private val assetDetailRepository: CozeAssetDetailRepository
    private val favoriteRepository: CozeFavoriteRepository
    private val feedbackRepository: FeedbackRepository
    private val featureAccessController: CozeFeatureAccessStateController
    private val filesRepository: CozeFilesRepository
    private val cloudDriveRepository: CozeCloudDriveRepository
    private val fileBrowseModeRepository: CozeFileBrowseModeRepository
    private val fileTransferRepository: FileTransferRepository
    /**
     * Nullable. The hash folds it in as 0 when null, so a null here and a non-null object whose
     * own hash is 0 contribute the same amount.
     */
    private val fileTransferSessionOwner: RuntimeFileTransferSessionOwner?
    private val cloudDriveFileTransferRepository: CloudDriveFileTransferRepository
    /**
     * Nullable as well, and folded in as 0 when null, with the same collision as the field above.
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
     * Classic 31-multiplier fold over the fields, in a fixed order. Each term ends up weighted by
     * 31 raised to the number of steps after it. Every such weight is odd, so changing exactly one
     * field's hash always changes the result. Swapping two lines changes the value for the same
     * inputs, so any hash computed earlier would stop matching. Int arithmetic wraps silently on
     * overflow and never throws. Under the general hashCode contract, instances meant to compare
     * equal must also agree on every field read here.
     */
    override fun hashCode(): Int {
        // For a Long, the hash is the high 32 bits XOR the low 32 bits. A generation from 0 up to
        // Int.MAX_VALUE hashes to itself, so generation 3 seeds result with 3. Distinct Longs can
        // still share a hash: 0 and -1 both give 0.
        var result = repositoryGeneration.hashCode()
        // Worked step: with generation 1 and a clawApi hash of 10, result becomes 31 * 1 + 10 =
        // 41. The next line then computes 41 * 31 plus the next field's hash, and so on.
        result = 31 * result + clawApi.hashCode()
        result = 31 * result + clawPptApi.hashCode()
        result = 31 * result + clawMultimodalApi.hashCode()
        result = 31 * result + authRepository.hashCode()
        result = 31 * result + commerceRepository.hashCode()
        result = 31 * result + campaignRepository.hashCode()
        result = 31 * result + notificationRepository.hashCode()
        result = 31 * result + onboardingRepository.hashCode()
        result = 31 * result + onboardingTracker.hashCode()
        result = 31 * result + productTrackingRouteState.hashCode()
        result = 31 * result + agentTechnicalReporter.hashCode()
        result = 31 * result + avatarTechnicalReporter.hashCode()
        result = 31 * result + externalOpenTechnicalReporter.hashCode()
        result = 31 * result + projectMigrationOnboardingRepository.hashCode()
        result = 31 * result + projectMigrationClaimCoordinator.hashCode()
        result = 31 * result + appSettingsRepository.hashCode()
        result = 31 * result + achievementRepository.hashCode()
        result = 31 * result + achievementRuntimeCoordinator.hashCode()
        result = 31 * result + achievementUiReporter.hashCode()
        result = 31 * result + redeemCodeRepository.hashCode()
        result = 31 * result + redeemSubscriptionRefreshCoordinator.hashCode()
        result = 31 * result + pointsV35Repository.hashCode()
        result = 31 * result + subscriptionManagementRepository.hashCode()
        result = 31 * result + subscriptionActivationRepository.hashCode()
        result = 31 * result + subscriptionActivationMonitor.hashCode()
        result = 31 * result + pointsV35TopUpOwner.hashCode()
        result = 31 * result + upgradeRefundDecisionStore.hashCode()
        result = 31 * result + teamSubscriptionSuccessMonitor.hashCode()
        result = 31 * result + organizationAccountScopeSwitcher.hashCode()
        result = 31 * result + organizationSwitchGuideStore.hashCode()
        result = 31 * result + accountScopeInitializationTracker.hashCode()
        result = 31 * result + commonSettingsRepository.hashCode()
        result = 31 * result + clipboardCoordinator.hashCode()
        result = 31 * result + automaticAppUpdateCoordinator.hashCode()
        result = 31 * result + enterpriseRepository.hashCode()
        result = 31 * result + articleRepository.hashCode()
        result = 31 * result + conversationRepository.hashCode()
        result = 31 * result + createWorkspaceChildUseCase.hashCode()
        result = 31 * result + skillConversationRepository.hashCode()
        result = 31 * result + assetDetailRepository.hashCode()
        result = 31 * result + favoriteRepository.hashCode()
        result = 31 * result + feedbackRepository.hashCode()
        result = 31 * result + featureAccessController.hashCode()
        result = 31 * result + filesRepository.hashCode()
        result = 31 * result + cloudDriveRepository.hashCode()
        result = 31 * result + fileBrowseModeRepository.hashCode()
        result = 31 * result + fileTransferRepository.hashCode()
        // The Elvis fallback keeps a null owner from throwing here. The absent case is folded in
        // as 0 rather than being skipped, so the weights of the later fields do not shift.
        result = 31 * result + (fileTransferSessionOwner?.hashCode() ?: 0)
        result = 31 * result + cloudDriveFileTransferRepository.hashCode()
        result = 31 * result + (localFileTransferRepository?.hashCode() ?: 0)
        result = 31 * result + imageEditRepository.hashCode()
        result = 31 * result + mediaResourceRepository.hashCode()
        result = 31 * result + planDocRepository.hashCode()
        result = 31 * result + podcastRepository.hashCode()
        result = 31 * result + sessionSearchRepository.hashCode()
        result = 31 * result + shareProductRepository.hashCode()
        result = 31 * result + shareSessionRepository.hashCode()
        result = 31 * result + shareTaskRepository.hashCode()
        result = 31 * result + skillRepository.hashCode()
        result = 31 * result + taskDetailRepository.hashCode()
        result = 31 * result + conversationHistoryRepository.hashCode()
        result = 31 * result + deviceRepository.hashCode()
        result = 31 * result + conversationExecutionEnvironmentRepository.hashCode()
        result = 31 * result + processRepository.hashCode()
        result = 31 * result + reportRepository.hashCode()
        result = 31 * result + ratingPromptCoordinator.hashCode()
        result = 31 * result + emailRepository.hashCode()
        result = 31 * result + extensionRepository.hashCode()
        result = 31 * result + scheduleRepository.hashCode()
        result = 31 * result + scheduleInvalidationHub.hashCode()
        result = 31 * result + scheduleTimelinePrefetcher.hashCode()
        result = 31 * result + agentOnboardingRepository.hashCode()
        result = 31 * result + agentPluginRepository.hashCode()
        result = 31 * result + pluginRuntimePackageRepository.hashCode()
        result = 31 * result + pluginRuntimeReleasePackageRepository.hashCode()
        result = 31 * result + pluginDraftPublisher.hashCode()
        result = 31 * result + pluginRuntimeCatalogPreloader.hashCode()
        result = 31 * result + agentPanelRegistryProvider.hashCode()
        // Same null-as-0 rule as the other optional fields, keeping every position in the fold
        // occupied.
        result = 31 * result + (pluginRuntimeResourceStore?.hashCode() ?: 0)
        result = 31 * result + pluginRuntimeGatewayApis.hashCode()
        result = 31 * result + codingChatRepository.hashCode()
        result = 31 * result + codingCommitHistoryRepository.hashCode()
        result = 31 * result + codingDeployRepository.hashCode()
        result = 31 * result + deploymentApplicationRepository.hashCode()
        result = 31 * result + deploymentAgentRepository.hashCode()
        result = 31 * result + codingImportProjectRepository.hashCode()
        result = 31 * result + codingProjectRepository.hashCode()
        result = 31 * result + videoProjectRepository.hashCode()
        result = 31 * result + listeningMeetingRepository.hashCode()
        result = 31 * result + listeningShortcutAgentResolver.hashCode()
        result = 31 * result + listeningMinuteRepository.hashCode()
        result = 31 * result + listeningWorkbenchAgentRepository.hashCode()
        result = 31 * result + listeningHistoryRepository.hashCode()
        result = 31 * result + listeningHistoryPrefetchCoordinator.hashCode()
        result = 31 * result + listeningMinuteDownloadRepository.hashCode()
        result = 31 * result + listeningMinuteShareRepository.hashCode()
        result = 31 * result + listeningVoiceprintRepository.hashCode()
        result = 31 * result + listeningCommerceRepository.hashCode()
        result = 31 * result + listeningPreferenceRepository.hashCode()
        result = 31 * result + listeningRecordingRuntime.hashCode()
        result = 31 * result + listeningRecoveryRepository.hashCode()
        result = 31 * result + listeningPendingUploadRepository.hashCode()
        result = 31 * result + listeningPendingUploadProcessor.hashCode()
        result = 31 * result + listeningAccountBoundaryCoordinator.hashCode()
        result = 31 * result + globalChatUnreadState.hashCode()
        result = 31 * result + realtimeGateway.hashCode()
        // Folded in like any other collaborator. A different provider instance changes the hash
        // even if it reports the same time.
        result = 31 * result + currentTimeMillisProvider.hashCode()
        // String-valued fields hash by their characters, so two instances built with equal URL
        // text contribute equally here.
        result = 31 * result + appApiBaseUrl.hashCode()
        result = 31 * result + appVersionName.hashCode()
        result = 31 * result + cozeWebBaseUrl.hashCode()
        result = 31 * result + enterprisePlanSnapshotProvider.hashCode()
        result = 31 * result + webViewerCredentialProvider.hashCode()
        result = 31 * result + asrTokenProvider.hashCode()
        result = 31 * result + asrHotWordsProvider.hashCode()
        result = 31 * result + httpClient.hashCode()
        // Null-as-0 again. Without the safe call, a null value would throw here and make the whole
        // instance unhashable.
        result = 31 * result + (stability?.hashCode() ?: 0)
        result = 31 * result + slardarReporter.hashCode()
        result = 31 * result + voiceTechnicalEventReporter.hashCode()
        result = 31 * result + commerceDiagnosticService.hashCode()
        result = 31 * result + blockingDispatcher.hashCode()
        result = 31 * result + diagnosticsDispatcher.hashCode()
        // Null-as-0, matching the other nullable fields.
        result = 31 * result + (actionExecution?.hashCode() ?: 0)
        result = 31 * result + transitionObserver.hashCode()
        // Last term, with weight 31^0. Its hash is added without any further multiplication.
        result = 31 * result + unbindStability.hashCode()
        return result
    }
}
