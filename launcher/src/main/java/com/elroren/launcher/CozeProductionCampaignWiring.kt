/*
 * Loads home campaign placements into Compose state and builds the click, exposure and close
 * handlers for home, settings and paywall campaign routes. rememberHomeCampaignPlacementState
 * loads the "home.point_bar" scene in a LaunchedEffect keyed on account inputs.
 * rememberCozeProductionCampaignSharedState wraps that state together with the repository and
 * action scope. The route-wiring functions launch coroutines on the given scope that report to the
 * repository, track events and dispatch actions. Every tracking call goes through
 * trackCampaignEventSafely, which rethrows cancellation and logs other failures through
 * runtime.logCampaignActionFailure.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.feature.home.ActivityRewardTextPlatform
import com.elroren.feature.home.shouldDismissCampaignPopupAfterAction
import com.elroren.feature.settings.ProductTrackingEvent
import com.elroren.feature.settings.SettingsCampaignActionReporter
import com.elroren.feature.settings.SettingsCampaignTrackingEvent
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Combines the placement state with the repository and action scope into one shared object, and
 * exposes a dismiss callback that marks the popup as dismissed.
 */
@Composable
internal fun rememberCozeProductionCampaignSharedState(
    repository: CampaignRepository,
    userId: String,
    organizationId: String,
    placementKey: Long,
    isLogin: Boolean,
    accountScopeReady: Boolean,
    runtime: CozeRuntimeDepend,
    actionScope: CoroutineScope,
    reportRenderConditions: (HomeCampaignRenderConditions) -> Unit,
): CozeProductionCampaignSharedState {
    val placementState = rememberHomeCampaignPlacementState(
        repository = repository,
        userId = userId,
        organizationId = organizationId,
        placementKey = placementKey,
        isLogin = isLogin,
        accountScopeReady = accountScopeReady,
        runtime = runtime,
        reportRenderConditions = reportRenderConditions,
    )

    // Keyed on placementState.value, so each new placement value rebuilds the object and
    // homeCampaignState is a snapshot. The dismiss lambda reads placementState.value when it runs,
    // so it copies the latest state rather than the snapshot.
    return remember(repository, placementState.value, actionScope) {
        object : CozeProductionCampaignSharedState {
            override val campaignRepository: CampaignRepository = repository
            override val homeCampaignState: HomeCampaignPlacementState = placementState.value
            override val campaignActionScope: CoroutineScope = actionScope
            override val dismissHomeCampaignPopup: () -> Unit = {
                placementState.value = placementState.value.copy(popupDismissed = true)
            }
        }
    }
}

/**
 * Only iOS gets the iOS reward text. Android and Ohos both map to the Android variant.
 */
internal fun CozeProductionPlatform.activityRewardTextPlatform(): ActivityRewardTextPlatform {
    return when (this) {
        CozeProductionPlatform.Ios -> ActivityRewardTextPlatform.Ios
        CozeProductionPlatform.Android,
        CozeProductionPlatform.Ohos,
        -> ActivityRewardTextPlatform.Android
    }
}

/**
 * The state holder is remembered on repository, userId, organizationId and placementKey, but the
 * effect also reruns on isLogin and accountScopeReady. A login or scope change therefore reloads
 * into the same holder instead of creating a new one.
 */
@Composable
internal fun rememberHomeCampaignPlacementState(
    repository: CampaignRepository,
    userId: String,
    organizationId: String,
    placementKey: Long,
    isLogin: Boolean,
    accountScopeReady: Boolean,
    runtime: CozeRuntimeDepend,
    reportRenderConditions: (HomeCampaignRenderConditions) -> Unit,
): MutableState<HomeCampaignPlacementState> {
    val state = remember(repository, userId, organizationId, placementKey) {
        mutableStateOf(HomeCampaignPlacementState())
    }
    LaunchedEffect(repository, userId, organizationId, placementKey, isLogin, accountScopeReady) {
        // Logged out or blank user: the state is marked load-complete with no campaigns, and
        // render conditions are reported with an empty list. No repository call is made.
        if (!isLogin || userId.isBlank()) {
            state.value = HomeCampaignPlacementState(loadComplete = true)
            reportRenderConditions(homeCampaignRenderConditions(true, isLogin, userId, emptyList()))
            return@LaunchedEffect
        }
        // Scope not ready: the state is reset and nothing is reported. Because accountScopeReady
        // is an effect key, the effect runs again once it turns true.
        if (!accountScopeReady) {
            state.value = HomeCampaignPlacementState()
            return@LaunchedEffect
        }
        // Resets before the suspending load so placements from the previous key are not kept while
        // the new load runs.
        state.value = HomeCampaignPlacementState()
        // Load failures are passed to logCampaignActionFailure rather than thrown, so the lines
        // below still run with whatever list comes back.
        val campaigns = loadCampaignPlacementScene(
            repository,
            userId,
            organizationId,
            "home.point_bar",
            2,
        ) { failure ->
            runtime.logCampaignActionFailure(failure)
        }
        // If the keys change during the load, the effect is cancelled and this line and the report
        // below are never reached for the old keys.
        state.value = HomeCampaignPlacementState(campaigns, true, true)
        reportRenderConditions(homeCampaignRenderConditions(true, true, userId, campaigns))
    }
    return state
}

/**
 * Builds the home campaign callbacks. Each callback launches on the caller's scope and returns
 * Unit, so the UI never waits on reporting or dispatch.
 */
@Composable
internal fun rememberHomeCampaignRouteWiring(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    platform: CozeProductionPlatform,
    navigate: (String) -> Unit,
    contract: ActionExecutionContract?,
    repository: CampaignRepository,
    isEnterprise: Boolean,
    fullUrl: String,
    dismissPopup: () -> Unit,
): HomeCampaignRouteWiring {
    val actionDispatcher = rememberCampaignActionDispatcher(
        runtime = runtime,
        platform = platform,
        navigate = navigate,
        actionExecutionContract = contract,
    )
    // This string is passed into every home tracking event as subscriptionType.
    val subscriptionType = if (isEnterprise) "enterprise" else "person"
    // Starts three independent coroutines: repository click report, tracking and action dispatch.
    // A slow or failing report cannot delay dispatch, and the three may finish in any order.
    val actionHandler = remember(scope, repository, runtime, subscriptionType, fullUrl, actionDispatcher, dismissPopup) {
        {
                placement: CampaignPlacement,
                action: CampaignAction,
            ->
            scope.launch {
                // The repository always receives Click here, whatever kind of action was taken.
                reportCampaignPlacementActionSafely(
                    repository = repository,
                    placement = placement,
                    action = CampaignPlacementAction.Click,
                ) { failure ->
                    runtime.logCampaignActionFailure(failure)
                }
            }
            scope.launch {
                trackCampaignEventsSafely(
                    runtime,
                    campaignHomeActionTrackingEvents(
                        placement = placement,
                        action = action,
                        subscriptionType = subscriptionType,
                        fullUrl = fullUrl,
                    ),
                )
            }
            scope.launch {
                val result = actionDispatcher.execute(
                    placement = placement,
                    action = action,
                )
                // The popup is dismissed only when dispatch succeeds, parsedMaterial is non-null
                // and shouldDismissCampaignPopupAfterAction approves. A null parsedMaterial leaves
                // the popup open.
                if (result.status == CampaignActionDispatchStatus.Success) {
                    val parsedMaterial = placement.parsedMaterial
                    if (
                        parsedMaterial != null &&
                        shouldDismissCampaignPopupAfterAction(parsedMaterial, action)
                    ) {
                        dismissPopup()
                    }
                }
            }
            // Ends with Unit so the lambda's type returns Unit, not the Job from launch.
            Unit
        }
    }
    // The exposure report and tracking run one after the other in a single coroutine, so tracking
    // waits for the repository report to finish.
    val exposureHandler = remember(scope, repository, runtime, subscriptionType, fullUrl) {
        { placement: CampaignPlacement ->
            scope.launch {
                reportCampaignPlacementActionSafely(
                    repository = repository,
                    placement = placement,
                    action = CampaignPlacementAction.Exposure,
                ) { failure ->
                    runtime.logCampaignActionFailure(failure)
                }
                trackCampaignEventsSafely(
                    runtime,
                    campaignHomeExposureTrackingEvents(
                        placement = placement,
                        subscriptionType = subscriptionType,
                        fullUrl = fullUrl,
                    ),
                )
            }
            Unit
        }
    }
    // dismissPopup runs right away on the calling thread, without waiting for the close tracking
    // coroutine.
    val closeHandler = remember(scope, runtime, fullUrl, dismissPopup) {
        { placement: CampaignPlacement ->
            scope.launch {
                trackCampaignEventsSafely(runtime, campaignHomeCloseTrackingEvents(placement, fullUrl))
            }
            dismissPopup()
            Unit
        }
    }

    return HomeCampaignRouteWiring(
        onAction = actionHandler,
        onExposure = exposureHandler,
        onClose = closeHandler,
    )
}

/**
 * Settings actions go through rememberCampaignActionHandler. The reporter tracks each event in its
 * own coroutine with a fixed diagnostic scene and template id.
 */
@Composable
internal fun rememberSettingsCampaignRouteWiring(
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    platform: CozeProductionPlatform,
    navigate: (String) -> Unit,
    contract: ActionExecutionContract?,
): SettingsCampaignRouteWiring {
    val actionHandler = rememberCampaignActionHandler(
        runtime = runtime,
        platform = platform,
        navigate = navigate,
        actionExecutionContract = contract,
    )
    val tracker = remember(scope, runtime) {
        SettingsCampaignActionReporter { event: SettingsCampaignTrackingEvent ->
            scope.launch {
                trackCampaignEventSafely(
                    runtime = runtime,
                    eventName = event.eventName,
                    properties = event.properties,
                    diagnosticScene = "profile_top_banner",
                    diagnosticTemplateId = "app_banner_default",
                )
            }
        }
    }
    return SettingsCampaignRouteWiring(
        onAction = actionHandler,
        reporter = tracker,
    )
}

/**
 * Tracks a paywall product event, using "paywall" as both the diagnostic scene and template id for
 * failure logs.
 */
internal suspend fun trackPaywallCampaignProductEvent(
    runtime: CozeRuntimeDepend,
    event: ProductTrackingEvent,
) {
    trackCampaignEventSafely(
        runtime = runtime,
        eventName = event.eventName,
        properties = event.properties,
        diagnosticScene = "paywall",
        diagnosticTemplateId = "paywall",
    )
}

/**
 * CancellationException is rethrown so coroutine cancellation still propagates. Any other
 * Throwable is logged as a "tracker_failure" with actionType "track" and is not rethrown.
 */
private suspend fun trackCampaignEventSafely(
    runtime: CozeRuntimeDepend,
    eventName: String,
    properties: Map<String, String>,
    diagnosticScene: String,
    diagnosticTemplateId: String,
) {
    try {
        runtime.tracker.track(event = eventName, properties = properties)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        runtime.logCampaignActionFailure(
            CampaignActionFailure(
                actionType = "track",
                scene = diagnosticScene,
                templateId = diagnosticTemplateId,
                code = "tracker_failure",
                error = error,
            ),
        )
    }
}

/**
 * Events are tracked in list order. One event's failure is logged and does not stop the rest. A
 * missing "component" or "template_id" property becomes an empty diagnostic value.
 */
private suspend fun trackCampaignEventsSafely(
    runtime: CozeRuntimeDepend,
    events: List<CampaignTrackingEvent>,
) {
    events.forEach { event ->
        trackCampaignEventSafely(
            runtime = runtime,
            eventName = event.eventName,
            properties = event.properties,
            diagnosticScene = event.properties["component"].orEmpty(),
            diagnosticTemplateId = event.properties["template_id"].orEmpty(),
        )
    }
}
