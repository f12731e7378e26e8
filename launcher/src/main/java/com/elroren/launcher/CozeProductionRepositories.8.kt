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

// Equality compares the repository generation and each held repository, provider and coordinator.
data class CozeProductionRepositories(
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
)
