/*
 * Groups into one immutable value the repositories, runtime, controllers, flags, account-scope
 * helpers, view model and navigation callbacks that the production settings route reads when it
 * renders.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.runtime.CozeRuntimeDepend

/**
 * campaignRepository defaults to the one held by repositories, so callers pass it only to use a
 * different repository. libraBindings, onOpenCodingDebugTool and avatarUploader may be null, so
 * readers must handle their absence.
 */
internal data class CozeProductionSettingsRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val appearanceController: CozeAppearanceController,
    val featureFlags: CozeFeatureFlagProvider,
    val libraBindings: CozeLibraBindings?,
    val skillPurchaseChannel: SkillPurchaseChannel,
    val accountScopeLifecycle: AccountScopeSwitchLifecycle<AgentCreationScope>,
    val agentCreationViewModel: AgentCreationViewModel,
    val organizationAccountScopeCoordinator: OrganizationAccountScopeSwitchCoordinator,
    val debugPanelEnabled: Boolean,
    val onOpenCodingDebugTool: (() -> Unit)?,
    val avatarUploader: UserAvatarUploader?,
    val campaignRepository: CampaignRepository = repositories.campaignRepository,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val navigate: (String) -> Unit,
    val onBack: (() -> Unit),
)
