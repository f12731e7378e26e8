/*
 * Adapts reportAgentProfileAction to take only an action; profile, session, project id (sent as
 * route project id) and source are fixed at construction. Each call reads the reporter's current
 * State value rather than one captured once.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State
import com.elroren.domain.device.AgentProfile

internal class TrackProfileActionFunction2(
    private val agentDetail: AgentProfile,
    private val sessionId: String,
    private val projectId: String,
    private val trackingFromSource: String,
    private val currentProductTrackingReporter: State<AgentProfileProductTrackingReporter>,
) : (AgentProfileProductTrackingAction) -> Unit {
    override fun invoke(action: AgentProfileProductTrackingAction) = reportAgentProfileAction(
                        profile = agentDetail,
                        sessionId = sessionId,
                        routeProjectId = projectId,
                        fromSource = trackingFromSource,
                        reporter = currentProductTrackingReporter.value,
                        action = action,
                    )
}
