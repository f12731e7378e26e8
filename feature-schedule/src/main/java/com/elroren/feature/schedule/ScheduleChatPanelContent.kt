/*
 * Renders the body of the schedule chat panel by switching on the current view: the main content
 * under a per-scope saveable state, an unavailable notice when the scope is not resolved, or an
 * embedded detail screen for one request. Leaving detail takes one of two paths. Reduce with
 * BackToMain returns to the main view, and closePanel dismisses the whole panel; both use
 * screenState, activationToken, mainViewStateHolder, scopeKey and panelState. Detail load state
 * lives in the caller's detailStates map, one entry per request, and null optional collaborators
 * get no-op fallbacks before they reach the detail screen.
 */
package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder

import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

import kotlinx.datetime.TimeZone

// Panel body: the main view kept in its saveable state, or the detail screen of the selected request.
@Composable
internal fun ScheduleChatPanelContent(
    currentView: ScheduleChatPanelView,
    scopeResolution: ScheduleChatPanelScopeResolution,
    mainViewStateHolder: SaveableStateHolder,
    scopeKey: String,
    createRequestState: MutableState<ScheduleCreateRequestState>,
    screenState: ScheduleScreenRetainedState,
    activationToken: Long,
    onDismiss: () -> Unit,
    scheduleRepository: ScheduleRepository,
    markdownRenderer: CozeMarkdownRenderer,
    detailStates: MutableMap<ScheduleDetailRequest, ScheduleDetailLoadState>,
    detailTimeZone: TimeZone,
    actionExecution: ActionExecutionContract?,
    transitionObserver: TransitionObserver?,
    accountGenerationProvider: () -> Long?,
    onOpenConversation: (suspend (ScheduleExecutionRecord, String?) -> Boolean)?,
    accountScopeKey: String?,
    scheduleInvalidationSource: ScheduleInvalidationSource?,
    productTrackingReporter: ScheduleProductTrackingReporter?,
    onCreateSchedule: () -> Unit,
    onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    loadProjectExecutors: (suspend (String) -> Result<List<ScheduleTarget.Agent>>)?,
    timelinePrefetcher: ScheduleTimelinePrefetcher?,
    timezone: String?,
    onRenderDiagnostic: (String) -> Unit,
    scheduleStarters: List<ScheduleStarter>,
    visible: Boolean,
    panelState: MutableState<ScheduleChatPanelState>
) {
    // The view is bound to a local so the Detail branch can read its request after the smart cast.
    when (val view = currentView) {
        ScheduleChatPanelView.Main -> {
            // Bound the same way so the Available branch can pass the smart-cast resolution as the
            // scope argument.
            when (val resolution = scopeResolution) {
                is ScheduleChatPanelScopeResolution.Available -> {
                    // State saved with rememberSaveable inside this block is stored under scopeKey
                    // in the shared holder, so each scope key keeps its own main-view state and
                    // gets it back when that key returns.
                    mainViewStateHolder.SaveableStateProvider(scopeKey) {
                        // The call's result is run at once with invoke(), inside the provider, so
                        // any saveable state it creates lands under scopeKey; it receives both the
                        // smart-cast scope and the raw scopeResolution.
                        ScheduleChatPanelMainContent(
                            scheduleRepository = scheduleRepository,
                            createRequestState = createRequestState,
                            screenState = screenState,
                            activationToken = activationToken,
                            mainViewStateHolder = mainViewStateHolder,
                            scopeKey = scopeKey,
                            scopeResolution = scopeResolution,
                            onDismiss = onDismiss,
                            onCreateSchedule = onCreateSchedule,
                            scope = resolution,
                            onCreateScheduleSubmit = onCreateScheduleSubmit,
                            loadProjectExecutors = loadProjectExecutors,
                            transitionObserver = transitionObserver,
                            actionExecution = actionExecution,
                            accountScopeKey = accountScopeKey,
                            accountGenerationProvider = accountGenerationProvider,
                            timelinePrefetcher = timelinePrefetcher,
                            timezone = timezone,
                            onRenderDiagnostic = onRenderDiagnostic,
                            scheduleStarters = scheduleStarters,
                            visible = visible,
                            currentView = currentView,
                            scheduleInvalidationSource = scheduleInvalidationSource,
                            productTrackingReporter = productTrackingReporter,
                            panelState = panelState
                        ).invoke()
                    }
                }

                is ScheduleChatPanelScopeResolution.Unavailable -> {
                    // No saveable provider is entered here; the reason comes straight from the
                    // Unavailable resolution.
                    SchedulePanelUnavailable(reason = resolution.reason)
                }
            }
        }

        is ScheduleChatPanelView.Detail -> {
            val request = view.request
            // May be null; it feeds both commandTarget and instanceStart of the detail screen
            // below.
            val verifiedCommandTarget = request.verifiedCommandTarget
            // Derived from the request together with scopeResolution, so it is recomputed when
            // either one changes.
            val detailClawId = request.queryClawId(scopeResolution)
            // Null when the scope is Unavailable, which later makes invalidationScopes an empty
            // list.
            val availableResolution = scopeResolution as? ScheduleChatPanelScopeResolution.Available
            val closePanelOnBack = request.closesPanelOnBack
            // Back works in one of two ways per request: when closesPanelOnBack is true it
            // dismisses the whole panel through closePanel, otherwise it reduces BackToMain and
            // the main view shows again.
            val onBack = if (closePanelOnBack) {
                // Keyed on these values, so the lambda is rebuilt when one of them changes and
                // otherwise keeps the same identity across recompositions.
                remember(
                    createRequestState,
                    screenState,
                    activationToken,
                    mainViewStateHolder,
                    scopeKey,
                    scopeResolution,
                    onDismiss
                ) {
                    {
                        closePanel(
                            screenState = screenState,
                            scopeResolution = scopeResolution,
                            onDismiss = onDismiss,
                            createRequestState = createRequestState,
                            activationToken = activationToken,
                            mainViewStateHolder = mainViewStateHolder,
                            scopeKey = scopeKey,
                            panelState = panelState
                        )
                    }
                }
            } else {
                // Fewer keys than the closing lambda, since going back to main does not use
                // createRequestState, scopeResolution or onDismiss.
                remember(
                    screenState,
                    activationToken,
                    mainViewStateHolder,
                    scopeKey
                ) {
                    { reduce(screenState, activationToken, mainViewStateHolder, scopeKey, panelState, ScheduleChatPanelAction.BackToMain) }
                }
            }
            // A non-null reason replaces the whole detail screen with the unavailable notice; the
            // back handler above has already been built by then.
            val unavailableReason = request.panelUnavailableReason(scopeResolution)
            if (unavailableReason != null) {
                SchedulePanelUnavailable(reason = unavailableReason)
            } else {
                // Same action as the non-closing back path, so reselecting from the detail screen
                // also reduces BackToMain, whatever closesPanelOnBack holds.
                val onDetail = remember(
                    screenState,
                    activationToken,
                    mainViewStateHolder,
                    scopeKey
                ) {
                    { reduce(screenState, activationToken, mainViewStateHolder, scopeKey, panelState, ScheduleChatPanelAction.BackToMain) }
                }
                // Created the first time a request is shown and then reused for any equal request,
                // since the map is looked up by the request as key; the entry stays in the
                // caller's map after this view is left.
                val state = detailStates.getOrPut(request) { ScheduleDetailLoadState() }
                // Bound method references are remembered per screenState so the callback keeps one
                // identity across recompositions; a change made in detail invalidates the shared
                // screen state.
                val onRefresh = remember(screenState) { screenState::invalidateAfterDetailMutation }
                // Passed as onScheduleDeleted, so a deletion in detail calls
                // invalidateAfterDetailDeletion on the shared screen state.
                val onSelectTab = remember(screenState) { screenState::invalidateAfterDetailDeletion }
                // Same closePanel call as the closing back path, but built for every request, so
                // navigating away from detail closes the panel regardless of closesPanelOnBack.
                val onClosePanel = remember(
                    createRequestState,
                    screenState,
                    activationToken,
                    mainViewStateHolder,
                    scopeKey,
                    scopeResolution,
                    onDismiss
                ) {
                    {
                        closePanel(
                            screenState = screenState,
                            scopeResolution = scopeResolution,
                            onDismiss = onDismiss,
                            createRequestState = createRequestState,
                            activationToken = activationToken,
                            mainViewStateHolder = mainViewStateHolder,
                            scopeKey = scopeKey,
                            panelState = panelState
                        )
                    }
                }
                // fromType is "calendar" for Timeline requests and "management" for any other
                // source. Instance times are passed as millisecond strings, with null becoming an
                // empty string; an end of 90000 becomes "90000". The start comes from the verified
                // command target, not the request, so it is empty whenever there is no verified
                // target. A null observer, conversation opener or tracking reporter is replaced by
                // a no-op, where the opener always reports false.
                ScheduleDetailScreen(
                    scheduleId = request.scheduleId,
                    fromType = if (request.source == ScheduleDetailSource.Timeline) "calendar" else "management",
                    clawId = detailClawId,
                    instanceStart = verifiedCommandTarget?.instanceStartMillis?.toString().orEmpty(),
                    instanceEnd = request.instanceEndMillis?.toString().orEmpty(),
                    instanceRealStart = request.instanceActualStartMillis?.toString().orEmpty(),
                    statusOverride = request.statusOverride,
                    scheduleRepository = scheduleRepository,
                    markdownRenderer = markdownRenderer,
                    onBack = onBack,
                    onReselect = onDetail,
                    loadState = state,
                    onScheduleChanged = onRefresh,
                    onScheduleDeleted = onSelectTab,
                    commandTarget = verifiedCommandTarget,
                    timeZone = detailTimeZone,
                    executionContract = actionExecution,
                    transitionObserver = transitionObserver ?: NoOpTransitionObserver,
                    onViewConversation = onOpenConversation ?: { _, _ -> false },
                    onNavigateAway = onClosePanel,
                    embedded = true,
                    accountScopeKey = accountScopeKey,
                    invalidationScopes = availableResolution?.queryScopes ?: emptyList(),
                    scheduleInvalidationSource = scheduleInvalidationSource,
                    productTrackingReporter = productTrackingReporter ?: NoopScheduleProductTrackingReporter
                )
            }
        }

    }
}
