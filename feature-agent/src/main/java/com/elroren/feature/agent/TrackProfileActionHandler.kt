/*
 * Wraps the route's tracking context in a function object. Callers pass only an action, and each
 * call reports it with the stored agent detail, ids and the reporter current at that moment.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State
import com.elroren.domain.device.AgentProfile

internal class TrackProfileActionHandler(
    private val agentDetail: AgentProfile?,
    private val sessionId: String?,
    private val projectId: String?,
    private val trackingFromSource: String?,
    private val currentProductTrackingReporter: State<AgentProfileProductTrackingReporter>,
) : (AgentProfileProductTrackingAction) -> Unit {
    /**
     * Null ids are reported as empty strings.
     */
    override fun invoke(action: AgentProfileProductTrackingAction) {
        reportAgentProfileAction(
            profile = agentDetail,
            sessionId = sessionId.orEmpty(),
            routeProjectId = projectId.orEmpty(),
            fromSource = trackingFromSource.orEmpty(),
            reporter = currentProductTrackingReporter.value,
            action = action,
        )
    }
}
