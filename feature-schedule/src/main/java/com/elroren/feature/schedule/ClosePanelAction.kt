/*
 * Wraps a call to closePanel in an object that implements () -> Unit, so closing the panel can be
 * passed around as a plain no-argument callback.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder


/**
 * All eight values are fixed when the object is built. The two MutableState fields are shared
 * references, so closePanel gets their current values at call time, while activationToken and
 * scopeKey stay as captured.
 */
internal class ClosePanelAction(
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
     * Every call passes the same captured values, so invoking twice runs closePanel twice with
     * identical arguments.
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
