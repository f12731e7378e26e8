/*
 * Holds the same fields and forwards to closePanel in the same way as ClosePanelAction.
 * SubmitScheduleCreateAction builds one of these as the onSuccess step of a create submission.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * This is a separate type from ClosePanelAction. Both can be used where () -> Unit is expected,
 * but neither can stand in for the other where the concrete class is required.
 */
internal class ClosePanelOnResultAction(
    private val screenState: ScheduleScreenRetainedState,
    private val scopeResolution: ScheduleChatPanelScopeResolution,
    private val onDismiss: () -> Unit,
    private val createRequestState: MutableState<ScheduleCreateRequestState>,
    private val activationToken: Long,
    private val mainViewStateHolder: SaveableStateHolder,
    private val scopeKey: String,
    private val panelState: MutableState<ScheduleChatPanelState>
) : () -> Unit {
    /**
     * All eight captured values are forwarded unchanged, and nothing is returned or checked after
     * the call.
     */
    override fun invoke() {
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
