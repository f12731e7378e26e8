/*
 * Connects the launch popup coordinator to Compose. rememberCozeLaunchPopupBindings builds the
 * bindings, keeps the reward-enabled flag current, and passes session changes and foreground
 * resumes to the coordinator, which it closes on dispose. createLaunchPopupCoordinator supplies
 * the coordinator's loaders and failure reporting. CozeLaunchPopupHost collects the coordinator's
 * state and draws the campaign surface or the reward modal, depending on the stage.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.feature.home.ActivityRewardModal
import com.elroren.feature.home.HomeCampaignPopupSurface
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.AppLifecycleSnapshot
import com.elroren.runtime.appstate.AppLifecycleState
import com.elroren.runtime.appstate.CozeAppLifecycle
import com.elroren.runtime.stability.StabilityError
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
internal fun rememberCozeLaunchPopupBindings(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    platform: CozeProductionPlatform,
    rewardModalEnabled: () -> Boolean,
): CozeLaunchPopupBindings {
    val scope = rememberCoroutineScope()
    val enabledProvider = rememberUpdatedState(rewardModalEnabled)
    // Bindings are rebuilt only when the scope, repositories, runtime or platform change. The
    // reward flag is read through enabledProvider, so the remembered lambda always sees the latest
    // caller lambda instead of the one from the first composition.
    val bindings = remember(scope, repositories, runtime, platform) {
        CozeLaunchPopupBindings(
            repositories = repositories,
            runtime = runtime,
            platform = platform,
            rewardModalEnabled = { enabledProvider.value() },
            ownerScope = scope,
        )
    }
    // SideEffect runs after every successful recomposition, so the coordinator is pushed the
    // current flag value even though the bindings themselves are not recreated.
    SideEffect { bindings.coordinator.updateRewardModalEnabled(enabledProvider.value()) }
    LaunchedEffect(bindings) {
        // Every session emission maps to the signed-in userId, or null when signed out, and
        // invalidates the coordinator's principal. Collection lasts until the bindings change or
        // the host leaves composition.
        repositories.authRepository.accountSessionState.collect { session ->
            bindings.coordinator.invalidatePrincipal(productionOnboardingPrincipalKey(session))
        }
    }
    LaunchedEffect(bindings) {
        observeLaunchPopupForegroundResumes(CozeAppLifecycle.state, bindings.coordinator::onForeground)
    }
    // The coordinator is closed whenever these bindings are replaced or leave composition, so a
    // rebuilt binding never shares a live coordinator.
    DisposableEffect(bindings) { onDispose { bindings.coordinator.close() } }
    return bindings
}

/**
 * 同一 generation 内由非前台回到前台时回调 onForegroundResume。
 */
internal suspend fun observeLaunchPopupForegroundResumes(
    lifecycle: Flow<AppLifecycleSnapshot>,
    onForegroundResume: () -> Unit,
) {
    // Example trace: (gen 1, non-foreground) then (gen 1, FOREGROUND) fires the callback, but (gen
    // 2, FOREGROUND) does not, because the generation changed. The first emission never fires,
    // since lastGeneration starts null.
    var lastGeneration: Long? = null
    var lastLifecycle: AppLifecycleState? = null
    // Two snapshots count as equal when their generation and lifecycle state match, so changes
    // only in other fields never reach collect.
    lifecycle.distinctUntilChanged { old, new ->
        old.generation == new.generation && old.lifecycleState == new.lifecycleState
    }.collect { snapshot ->
        val resumedWithinGeneration = lastGeneration == snapshot.generation &&
            lastLifecycle != AppLifecycleState.FOREGROUND &&
            snapshot.lifecycleState == AppLifecycleState.FOREGROUND
        // The tracking values are updated on every emission, including those that do not fire the
        // callback.
        lastGeneration = snapshot.generation
        lastLifecycle = snapshot.lifecycleState
        if (resumedWithinGeneration) onForegroundResume()
    }
}

internal fun createLaunchPopupCoordinator(
    bindings: CozeLaunchPopupBindings,
    scope: CoroutineScope,
    transitionObserver: TransitionObserver,
): LaunchPopupCoordinator {
    val commerceRepository = bindings.repositories.commerceRepository
    // A reward is loaded only when the cached subscription snapshot matches the identity's userId
    // and accountGeneration, the organizationId is blank, and the level is in the listed set.
    // Otherwise the result is success(null). A missing snapshot or a null level counts as unpaid.
    // A level outside the set, for example 5, counts as paid access and skips the reward.
    // refreshCommerce rethrows refresh failures through getOrThrow. All reported failures are
    // non-critical and tagged with the operation name.
    return LaunchPopupCoordinator(
        scope = scope,
        loadReward = {
            val matchedSnapshot = commerceRepository.observeCommerceSubscriptionSnapshot()?.value
                ?.takeIf { snapshot ->
                    snapshot.scope.userId == it.userId &&
                        snapshot.scope.accountGeneration == it.accountGeneration
                }
            val subscription = matchedSnapshot?.subscriptionSummary
            val hasPaidAccess = subscription?.level !in setOf(
                null,
                0,
                112,
                114,
                116,
                118,
            )
            if (matchedSnapshot == null || it.organizationId.isNotBlank() || hasPaidAccess) Result.success(null) else commerceRepository.getActivityReward()
        },
        markRewardPresented = commerceRepository::markActivityRewardPresented,
        loadCampaigns = { identity -> loadCampaignPlacementScene(
            repository = bindings.repositories.campaignRepository,
            userId = identity.userId,
            organizationId = identity.organizationId,
            scene = "home.popup",
            capLevel = 1,
            reportFailure = bindings.runtime::logCampaignActionFailure,
        ) },
        refreshCommerce = {
            commerceRepository.refreshCommerceSubscriptionSnapshot().getOrThrow()
        },
        currentTimeMillis = bindings.repositories.currentTimeMillisProvider,
        completionTimes = LaunchPopupCompletionTimes(bindings.runtime.kv),
        transitionObserver = transitionObserver,
        reportFailure = { operation, error ->
            bindings.runtime.stability?.reportError(
                StabilityError(
                    name = "launch_popup_result",
                    message = "Launch popup operation failed",
                    stack = error.stackTraceToString(),
                    categories = mapOf(
                        "event_version" to "1",
                        "module" to "launcher",
                        "scene" to "launch_popup",
                        "operation" to operation,
                        "outcome" to "failed",
                    ),
                    critical = false,
                ),
            )
        },
    )
}

@Composable
internal fun CozeLaunchPopupHost(
    coordinator: LaunchPopupCoordinator,
    bindings: CozeLaunchPopupBindings,
    routeKey: String?,
    campaignEnabled: Boolean,
    navigate: (String) -> Unit,
) {
    // Both states stop collecting while the lifecycle is below STARTED, and resume with the latest
    // value.
    val state by coordinator.state.collectAsStateWithLifecycle()
    val rewardState by coordinator.rewardState.collectAsStateWithLifecycle()
    val rewardTrackingScope = rememberCoroutineScope()
    // The tracking reporter is recreated only when the bindings or the tracking scope change.
    val rewardReporter = remember(bindings, rewardTrackingScope) {
        createProductionHomeProductTrackingReporter(
            tracker = bindings.runtime.tracker,
            scope = rewardTrackingScope,
            routeContextProvider = bindings.repositories.productTrackingRouteState::current,
        )
    }
    // The bound reference is remembered per coordinator, so the campaign wiring receives the same
    // dismiss lambda across recompositions.
    val closePopup = remember(coordinator) { coordinator::dismissPopup }
    // A null routeKey is passed as an empty fullUrl.
    val campaignWiring = rememberHomeCampaignRouteWiring(
        scope = rewardTrackingScope,
        runtime = bindings.runtime,
        platform = bindings.platform,
        navigate = navigate,
        contract = bindings.repositories.actionExecution,
        repository = bindings.repositories.campaignRepository,
        isEnterprise = bindings.repositories.enterpriseRepository.state.value.isEnterprise,
        fullUrl = routeKey.orEmpty(),
        dismissPopup = closePopup,
    )
    // A campaign is visible only when enabled and in the Campaign stage, even when state.campaign is set.
    val visibleCampaign = state.campaign.takeIf { campaignEnabled && state.stage == LaunchPopupStage.Campaign }
    LaunchedEffect(visibleCampaign, campaignWiring) {
        // Exposure is reported again each time the visible campaign or the wiring changes. A
        // hidden campaign reports nothing.
        visibleCampaign?.let { campaignWiring.onExposure(it) }
    }
    // Keyed on both stage and reward, so a new reward arriving while in the Reward stage triggers
    // rewardPopupPresented again.
    LaunchedEffect(state.stage, rewardState.reward) {
        if (state.stage == LaunchPopupStage.Reward) coordinator.rewardPopupPresented()
    }

    // The campaign surface needs the Campaign stage and the modal needs the Reward stage, so at
    // most one of them is shown at a time.
    CozeCurrentAppearanceTheme {
        visibleCampaign?.let { campaign ->
            HomeCampaignPopupSurface(
                placement = campaign,
                onAction = { action -> campaignWiring.onAction(campaign, action) },
                onClose = { campaignWiring.onClose(campaign) },
            )
        }
        // The modal needs both a loaded reward and the Reward stage. Claim completion and
        // dismissal both go back to the coordinator.
        rewardState.reward?.takeIf { state.stage == LaunchPopupStage.Reward }?.let { reward ->
            ActivityRewardModal(
                reward = reward,
                textPlatform = bindings.platform.activityRewardTextPlatform(),
                onClaimCompleted = coordinator::completeRewardPopup,
                onDismiss = coordinator::dismissPopup,
                productTrackingReporter = rewardReporter,
            )
        }
    }
}

// The launch popup's principal is the signed-in user; a signed-out session has none.
internal fun productionOnboardingPrincipalKey(session: AccountSessionSnapshot): String? = session.identity?.userId
