package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * Routes one panel action through the reducer. On the transition to hidden, the main view's saved
 * state for this scope is dropped and the retained page is marked hidden, so the next open starts
 * fresh.
 */
internal fun reduce(
    screenState: ScheduleScreenRetainedState,
    activationToken: Long,
    mainViewStateHolder: SaveableStateHolder,
    scopeKey: String,
    panelState: MutableState<ScheduleChatPanelState>,
    action: ScheduleChatPanelAction,
) {
    val previousState = panelState.value
    val nextState = ScheduleChatPanelReducer.reduce(state = previousState, action = action).state
    if (shouldMarkScheduleChatPanelPageHidden(previousState, nextState)) {
        screenState.markPageHidden(activationToken = activationToken)
        mainViewStateHolder.removeState(scopeKey)
    }
    panelState.value = nextState
}

/**
 * Order matters: the pending create and transient overlays are cleared before the reducer hides
 * the page, and onDismiss fires last, once local state is consistent.
 */
internal fun closePanel(
    screenState: ScheduleScreenRetainedState,
    scopeResolution: ScheduleChatPanelScopeResolution,
    onDismiss: () -> Unit,
    createRequestState: MutableState<ScheduleCreateRequestState>,
    activationToken: Long,
    mainViewStateHolder: SaveableStateHolder,
    scopeKey: String,
    panelState: MutableState<ScheduleChatPanelState>,
) {
    createRequestState.value = createRequestState.value.clearPending()
    screenState.clearTransientOverlays()
    reduce(
        screenState,
        activationToken,
        mainViewStateHolder,
        scopeKey,
        panelState,
        ScheduleChatPanelAction.VisibilityChanged(visible = false, scope = scopeResolution),
    )
    onDismiss()
}

/** Submits a create from the panel; a successful create closes the panel. */
internal suspend fun submitCreate(
    onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    onCreateSchedule: (() -> Unit)?,
    screenState: ScheduleScreenRetainedState,
    scopeResolution: ScheduleChatPanelScopeResolution,
    onDismiss: () -> Unit,
    createRequestState: MutableState<ScheduleCreateRequestState>,
    activationToken: Long,
    mainViewStateHolder: SaveableStateHolder,
    scopeKey: String,
    panelState: MutableState<ScheduleChatPanelState>,
    submission: ScheduleCreateSubmission,
): Result<Unit> = SubmitScheduleCreateAction(
    onCreateScheduleSubmit,
    onCreateSchedule,
    screenState,
    scopeResolution,
    onDismiss,
    createRequestState,
    activationToken,
    mainViewStateHolder,
    scopeKey,
    panelState,
).invoke(submission)
