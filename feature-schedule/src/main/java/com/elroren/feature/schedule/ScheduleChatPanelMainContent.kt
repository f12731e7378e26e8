/*
 * Shows the schedule screen in embedded mode as the main view of a chat panel, turning panel state
 * and optional capabilities into ScheduleScreen's parameters. Each composition builds remembered
 * callbacks that send back presses, detail opening and create submission through closePanel,
 * reduce and submitCreate. These calls share screenState, panelState and createRequestState. The
 * panel tab is mapped to a screen tab, and nullable dependencies get defaults. A create request's
 * token goes out as pendingToken and comes back through the consumed callback, which writes the
 * consumed state back.
 */
package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.datetime.TimeZone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleRepository
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleStatus
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver

/**
 * scope and scopeResolution have the same type. scope supplies the targets and the create
 * destination, while scopeResolution goes to closePanel and submitCreate.
 */
internal class ScheduleChatPanelMainContent(
    private val scheduleRepository: ScheduleRepository,
    private val createRequestState: MutableState<ScheduleCreateRequestState>,
    private val screenState: ScheduleScreenRetainedState,
    private val activationToken: Long,
    private val mainViewStateHolder: SaveableStateHolder,
    private val scopeKey: String,
    private val scopeResolution: ScheduleChatPanelScopeResolution,
    private val onDismiss: () -> Unit,
    private val onCreateSchedule: () -> Unit,
    private val scope: ScheduleChatPanelScopeResolution,
    private val onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    private val loadProjectExecutors: (suspend (String) -> Result<List<ScheduleTarget.Agent>>)?,
    private val transitionObserver: TransitionObserver?,
    private val actionExecution: ActionExecutionContract?,
    private val accountScopeKey: String?,
    private val accountGenerationProvider: () -> Long?,
    private val timelinePrefetcher: ScheduleTimelinePrefetcher?,
    private val timezone: String?,
    private val onRenderDiagnostic: (String) -> Unit,
    private val scheduleStarters: List<ScheduleStarter>,
    private val visible: Boolean,
    private val currentView: ScheduleChatPanelView,
    private val scheduleInvalidationSource: ScheduleInvalidationSource?,
    private val productTrackingReporter: ScheduleProductTrackingReporter?,
    private val panelState: MutableState<ScheduleChatPanelState>,
) {

    /**
     * It calls remember, so it must run inside a composition.
     */
    @Composable
    operator fun invoke() {
        // The remember keys list the captured values, so the lambda is rebuilt whenever one of
        // them changes.
        val onBack = remember(createRequestState, screenState, activationToken, mainViewStateHolder, scopeKey, scopeResolution, onDismiss) {
            { closePanel(screenState, scopeResolution, onDismiss, createRequestState, activationToken, mainViewStateHolder, scopeKey, panelState) }
        }
        val onCreateScheduleClick = remember(onCreateSchedule) {
            { titleDraft: String -> onCreateSchedule() }
        }
        val onDetailChanged = remember {
            { _: String, _: String, _: String?, _: String?, _: String?, _: ScheduleStatus?, _: String? -> }
        }
        // Precondition: scope must be Available, or this cast throws ClassCastException. The safe
        // cast then gives a session only when the target is an Agent, and null otherwise.
        val createSession = (scope as ScheduleChatPanelScopeResolution.Available).target as? ScheduleTarget.Agent
        // This is null when the target is not an Agent, and then ScheduleScreen gets a null
        // fallbackClawId.
        val createSessionPriceLevelId = createSession?.clawId
        // The screen starts with exactly one target, the panel scope's own target.
        val scheduleTargets = listOf<ScheduleTarget>(scope.target)
        val filterTab = panelState.value.tab
        // Example: a panel on the Timeline tab opens the screen on Calendar, and Management maps
        // to Management. The when covers both panel tabs, so it needs no else branch.
        val selectorTab = when (filterTab) {
            ScheduleChatPanelTab.Timeline -> ScheduleTab.Calendar
            ScheduleChatPanelTab.Management -> ScheduleTab.Management
        }
        // A detail request is wrapped in an OpenDetail action and passed to reduce together with
        // panelState and the activation values.
        val onDetailOpen = remember(screenState, activationToken, mainViewStateHolder, scopeKey) {
            { request: ScheduleDetailRequest -> reduce(screenState, activationToken, mainViewStateHolder, scopeKey, panelState, ScheduleChatPanelAction.OpenDetail(request)) }
        }
        // Inside this initializer, the name onCreateScheduleSubmit still refers to the constructor
        // property, because a Kotlin local is not in scope in its own initializer. After this
        // line, the local shadows the property in the ScheduleScreen call.
        val onCreateScheduleSubmit: suspend (ScheduleCreateSubmission) -> Result<Unit> = remember(onCreateScheduleSubmit, onCreateSchedule, createRequestState, screenState, activationToken, mainViewStateHolder, scopeKey, scopeResolution, onDismiss) {
            { request: ScheduleCreateSubmission -> submitCreate(onCreateScheduleSubmit, onCreateSchedule, screenState, scopeResolution, onDismiss, createRequestState, activationToken, mainViewStateHolder, scopeKey, panelState, request) }
        }
        // This stores the result of consume(token) in createRequestState. Because that is a
        // MutableState write, the pendingToken read below is read again on the next recomposition.
        val onCreateRequestConsumed = remember(createRequestState) {
            { token: Int -> createRequestState.value = createRequestState.value.consume(token) }
        }
        // Nullable inputs get fallbacks: executor loading returns a failed Result holding
        // UnsupportedOperationException, the observer and reporter become no-op objects, the
        // account key becomes "personal", the generation becomes 0L, and the time zone becomes the
        // system default id. pageVisible is true only when the host is visible, panelState is
        // visible and the current view is Main.
        ScheduleScreen(
            scheduleRepository = scheduleRepository,
            onBack = onBack,
            onCreateSchedule = onCreateScheduleClick,
            onOpenDetail = onDetailChanged,
            fallbackClawId = createSessionPriceLevelId,
            embedded = true,
            retainedState = screenState,
            initialTargets = scheduleTargets,
            initialTab = selectorTab,
            onOpenDetailRequest = onDetailOpen,
            onCreateScheduleSubmit = onCreateScheduleSubmit,
            createDestinationSessionId = scope.createDestinationSessionId,
            loadHostExecutionAgents = loadProjectExecutors ?: { Result.failure(UnsupportedOperationException("项目执行 Agent 加载能力未接入")) },
            transitionRecorder = transitionObserver ?: NoOpTransitionObserver,
            actionContract = actionExecution,
            accountScopeKey = accountScopeKey ?: "personal",
            accountGenerationProvider = { accountGenerationProvider() ?: 0L },
            weekTimelinePrefetcher = timelinePrefetcher,
            scheduleTimeZoneId = timezone ?: TimeZone.currentSystemDefault().id,
            openCreateRequestToken = createRequestState.value.pendingToken,
            onOpenCreateRequestConsumed = onCreateRequestConsumed,
            onRenderDiagnostic = onRenderDiagnostic,
            hostExecutionAgents = scheduleStarters,
            pageVisible = visible && panelState.value.visible && currentView is ScheduleChatPanelView.Main,
            pageActivationToken = activationToken,
            scheduleInvalidationSource = scheduleInvalidationSource,
            productTrackingReporter = productTrackingReporter ?: NoopScheduleProductTrackingReporter,
        )
    }
}
