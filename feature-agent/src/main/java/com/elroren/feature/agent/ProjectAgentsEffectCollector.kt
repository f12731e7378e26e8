/*
 * Collects project agents effects and turns each into UI changes. Feedback effects go to the
 * callback, and a successful agent add outside the local project panel is also reported for
 * product tracking with the project id. Permission-mode saved effects close the mode sheet when it
 * still shows that agent.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ProjectAgentsEffectCollector(
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    private val localProjectPanel: Boolean,
    private val projectId: String,
    private val productTrackingReporterState: State<ProjectAgentsProductTrackingReporter>,
    private val modeSheetAgentState: MutableState<ProjectAgentItem?>,
) : FlowCollector<ProjectAgentsEffect> {
    override suspend fun emit(effect: ProjectAgentsEffect) {
        when (effect) {
            is ProjectAgentsEffect.ShowFeedback -> {
                onShowFeedback(effect.kind, effect.message)
                if (!localProjectPanel && effect.isAgentAddSuccess()) {
                    // The reporter is read from State at each emit, so the current reporter is
                    // used rather than the one present at construction.
                    productTrackingReporterState.value.reportSafely(
                        event = projectAgentAddedTrackingEvent(projectId),
                    )
                }
            }
            is ProjectAgentsEffect.PermissionModeSaved -> {
                // Close the mode sheet only if it still shows the agent whose mode was saved
                if (modeSheetAgentState.value?.id == effect.agentId) {
                    modeSheetAgentState.value = null
                }
            }
        }
    }
}
