package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.chat.ChatSystemShareResult
import com.elroren.feature.home.HomeRecoveryState
import com.elroren.feature.home.HomeStateHostVmFactory
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.home.StateFlowHomeRecoverySignal
import com.elroren.feature.home.homeAccountRepository
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.file.CozeShareRequest
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.web.contract.WebNavigator
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Builds the state every production route shares (home view model, enterprise and unread state,
 * share bindings (the system share sheet for conversation, project and video messages), purchase and channel-authorisation hosts, route results, feature access and
 * the home campaign) for the current account and hands it to content. The home view model and
 * the hosts live as long as the repository graph; the feature access scope follows the account
 * session and enterprise state.
 */
@Composable
internal fun CozeProductionRouteStateHost(
    navigator: WebNavigator,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    platform: CozeProductionPlatform,
    isAuthenticationRoute: Boolean,
    content: @Composable (CozeProductionRouteSharedState) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val accountSession by repositories.authRepository.accountSessionState.collectAsState()
    val enterpriseState by repositories.enterpriseRepository.state.collectAsState()
    val tracker = repositories.accountScopeInitializationTracker
    val accountGeneration by tracker.generations.collectAsState()
    val userId = rootHomeOwnerUserId(repositories.authRepository.cachedUserInfo, accountSession)
    val accountScopeReady = rootHomeAccountScopeReady(accountSession, enterpriseState)
    // Owned by the host's view model store, so it is cleared with it; a new repository graph
    // gets its own. The factory starts it (onCreated) once it is built.
    val homeViewModel: HomeViewModel = viewModel(key = "coze-production-home-${repositories.repositoryGeneration}", factory = HomeStateHostVmFactory {
        val recoveryScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        HomeViewModel(
            accountRepository = homeAccountRepository(
                authRepository = repositories.authRepository,
                commerceRepository = repositories.commerceRepository,
                notificationRepository = repositories.notificationRepository,
                appSettingsRepository = repositories.appSettingsRepository,
            ),
            conversationRepository = repositories.conversationRepository,
            conversationListRepository = repositories.conversationRepository,
            homeConversationRepository = repositories.conversationRepository,
            agentRefreshRequests = repositories.deviceRepository.getAgentRefreshRequests(),
            initialUserId = userId,
            initialOrganizationId = enterpriseState.organizationId,
            initialAccountScopeReady = accountScopeReady,
            appRecoverySignal = StateFlowHomeRecoverySignal(
                CozeAppRecoverySignals.state
                    .map { it.toHomeRecoveryState() }
                    .stateIn(recoveryScope, SharingStarted.Eagerly, CozeAppRecoverySignals.state.value.toHomeRecoveryState()),
            ),
            rewardSession = null,
            initialAccountGeneration = tracker.currentGeneration(),
            repositoryGeneration = repositories.repositoryGeneration,
            transitionObserver = repositories.transitionObserver,
            actionExecution = repositories.actionExecution,
        ).also { it.addCloseable { recoveryScope.cancel() } }
    })
    // The view model outlives a sign-in or organization change (and the enterprise state's first
    // load): each change of the account scope's readiness is handed on.
    LaunchedEffect(homeViewModel, accountScopeReady, userId, enterpriseState.organizationId, accountGeneration) {
        homeViewModel.updateAccountScopeReadiness(
            accountScopeReady, userId, enterpriseState.organizationId, accountGeneration,
        )
    }
    // Feature access is loaded for the scope of the signed-in enterprise account (null otherwise).
    val featureAccessScope = productionFeatureAccessScope(
        accountSession = accountSession,
        enterpriseState = enterpriseState,
        accountGeneration = accountGeneration,
        accountReadyGeneration = tracker.currentGeneration().takeIf { tracker.isCurrentGenerationReady() } ?: 0L,
    )
    LaunchedEffect(repositories.featureAccessController, featureAccessScope) {
        repositories.featureAccessController.updateScope(featureAccessScope)
    }
    val campaignState = rememberCozeProductionCampaignSharedState(
        repository = repositories.campaignRepository,
        userId = userId,
        organizationId = enterpriseState.organizationId,
        placementKey = accountGeneration,
        isLogin = !isAuthenticationRoute && userId.isNotBlank(),
        accountScopeReady = accountScopeReady,
        runtime = runtime,
        actionScope = scope,
        reportRenderConditions = { conditions ->
            runtime.logger.log(CozeLogLevel.Info, "HomeCampaign", "render conditions $conditions")
        },
    )
    val hosts = remember(repositories) {
        RouteStateHosts(
            storageExpansionController = StorageExpansionPurchaseHostController(),
            channelAuthorizationCoordinator = ChannelAuthorizationCoordinator(
                scope = scope,
                technicalReporter = repositories.agentTechnicalReporter,
            ),
            routeResultBroker = CozeProductionRouteResultBroker(),
        )
    }
    val sharedState = CozeProductionRouteSharedState(
        homeViewModel = homeViewModel,
        enterpriseState = repositories.enterpriseRepository.state,
        globalUnreadSnapshot = repositories.globalChatUnreadState.snapshot,
        chatShareBindings = remember(runtime) {
            val systemShare = systemShareContract(runtime)
            LauncherChatShareBindings(conversation = systemShare, project = systemShare, video = systemShare)
        },
        storageExpansionController = hosts.storageExpansionController,
        channelAuthorizationCoordinator = hosts.channelAuthorizationCoordinator,
        routeResultBroker = hosts.routeResultBroker,
        featureAccessScope = featureAccessScope,
        featureAccessState = repositories.featureAccessController.state,
        campaignState = campaignState,
    )
    CozeProductionRouteStateContent(content, sharedState).Content()
}

private class RouteStateHosts(
    val storageExpansionController: StorageExpansionPurchaseHostController,
    val channelAuthorizationCoordinator: ChannelAuthorizationCoordinator,
    val routeResultBroker: CozeProductionRouteResultBroker,
)

/**
 * Shares a message's text through the platform share sheet; a failure is handed back as Failed
 * and cancellation is passed on.
 */
private fun systemShareContract(runtime: CozeRuntimeDepend): ChatShareContract =
    ChatShareContract(
        onShareMessage = { text ->
            try {
                runtime.file.share(CozeShareRequest(text = text))
                ChatSystemShareResult.Success
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                ChatSystemShareResult.Failed(error)
            }
        },
    )

internal fun com.elroren.runtime.appstate.CozeAppRecoveryState.toHomeRecoveryState(): HomeRecoveryState =
    HomeRecoveryState(
        isForeground = isForeground,
        foregroundEntry = foregroundEntry,
        isNetworkAvailable = isNetworkAvailable,
        recoveryWave = recoveryWave,
        isHostActive = isHostActive,
    )
