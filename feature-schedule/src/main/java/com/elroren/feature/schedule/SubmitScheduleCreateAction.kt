/*
 * Turns a schedule create submission into a Result by handing it to submitScheduleChatPanelCreate.
 * The class is a suspend function object, so it fits anywhere a suspend (ScheduleCreateSubmission)
 * -> Result<Unit> is expected. It carries the typed submit handler, the no-argument handler and
 * every value needed to build the close step used on success.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * Either handler may be null, and the class itself does not check which one is present.
 */
internal class SubmitScheduleCreateAction(
    private val onCreateScheduleSubmit: (suspend (ScheduleCreateSubmission) -> Result<Unit>)?,
    private val onCreateSchedule: (() -> Unit)?,
    private val screenState: ScheduleScreenRetainedState,
    private val scopeResolution: ScheduleChatPanelScopeResolution,
    private val onDismiss: () -> Unit,
    private val createRequestState: MutableState<ScheduleCreateRequestState>,
    private val activationToken: Long,
    private val mainViewStateHolder: SaveableStateHolder,
    private val scopeKey: String,
    private val panelState: MutableState<ScheduleChatPanelState>
) : suspend (ScheduleCreateSubmission) -> Result<Unit> {
    /**
     * Each invocation builds a new ClosePanelOnResultAction from the same captured values, so
     * every submission gets its own success callback.
     */
    override suspend fun invoke(submission: ScheduleCreateSubmission): Result<Unit> {
        // onTypedSubmit is passed as is and may be null. onLegacyAgentCreate always gets a
        // non-null lambda, which does nothing when onCreateSchedule is null. The Result is
        // returned exactly as submitScheduleChatPanelCreate produces it.
        return submitScheduleChatPanelCreate(
            submission = submission,
            onTypedSubmit = onCreateScheduleSubmit,
            onLegacyAgentCreate = { onCreateSchedule?.invoke() },
            onSuccess = ClosePanelOnResultAction(
                screenState = screenState,
                scopeResolution = scopeResolution,
                onDismiss = onDismiss,
                createRequestState = createRequestState,
                activationToken = activationToken,
                mainViewStateHolder = mainViewStateHolder,
                scopeKey = scopeKey,
                panelState = panelState
            )
        )
    }
}
