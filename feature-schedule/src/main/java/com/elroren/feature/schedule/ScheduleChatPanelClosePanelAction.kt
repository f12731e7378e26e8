/*
 * Wraps the panel-close step in a function object that holds every argument closePanel needs and
 * passes them on unchanged each time it is invoked.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

/**
 * It implements () -> Unit, so it can go anywhere a plain no-argument callback is expected, with
 * its captured values kept as fields.
 */
private class ScheduleChatPanelClosePanelAction(
    private val screenState: ScheduleScreenRetainedState,
    private val scopeResolution: ScheduleChatPanelScopeResolution,
    private val onDismiss: () -> Unit,
    private val createRequestState: MutableState<ScheduleCreateRequestState>,
    private val activationToken: Long,
    private val mainViewStateHolder: SaveableStateHolder,
    private val scopeKey: String,
    private val panelState: MutableState<ScheduleChatPanelState>,
) : () -> Unit {
    override fun invoke() {
        closePanel(screenState, scopeResolution, onDismiss, createRequestState, activationToken, mainViewStateHolder, scopeKey, panelState)
    }
}
