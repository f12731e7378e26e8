/*
 * Turns a back press in the detail view into the same closePanel call used to close the panel,
 * with every argument captured when the object is built.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder

private class ScheduleChatPanelDetailBackAction(
    private val screenState: ScheduleScreenRetainedState,
    private val scopeResolution: ScheduleChatPanelScopeResolution,
    private val onDismiss: () -> Unit,
    private val createRequestState: MutableState<ScheduleCreateRequestState>,
    private val activationToken: Long,
    private val mainViewStateHolder: SaveableStateHolder,
    private val scopeKey: String,
    private val panelState: MutableState<ScheduleChatPanelState>,
) : () -> Unit {
    /**
     * Back from detail runs closePanel itself rather than a separate step, so its outcome matches
     * closing the panel with the same captured values.
     */
    override fun invoke() {
        closePanel(screenState, scopeResolution, onDismiss, createRequestState, activationToken, mainViewStateHolder, scopeKey, panelState)
    }
}
