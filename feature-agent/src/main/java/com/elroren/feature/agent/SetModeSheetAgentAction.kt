/*
 * Opens the mode sheet for one agent by storing that agent as the sheet's current agent when
 * invoked.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState

private class SetModeSheetAgentAction(
    private val agent: ProjectAgentItem,
    private val modeSheetAgentState: MutableState<ProjectAgentItem?>,
) : () -> Unit {
    override fun invoke() {
        modeSheetAgentState.value = agent
    }
}
