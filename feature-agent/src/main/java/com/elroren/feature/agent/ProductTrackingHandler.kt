/*
 * Returns a remembered callback that reports product-tracking actions for the agent profile. A new
 * lambda is created only when one of the remembered inputs changes.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.elroren.domain.device.AgentProfile

@Composable
internal fun rememberProductTrackingHandler(
    agentDetail: AgentProfile?,
    sessionId: String?,
    projectId: String?,
    trackingFromSource: String?,
    reporterState: State<AgentProfileProductTrackingReporter>
): (AgentProfileProductTrackingAction) -> Unit {
    return remember(
        agentDetail,
        sessionId,
        projectId,
        trackingFromSource,
        reporterState
    ) {
        { action ->
            reportAgentProfileAction(
                profile = agentDetail,
                sessionId = sessionId.orEmpty(),
                routeProjectId = projectId.orEmpty(),
                fromSource = trackingFromSource.orEmpty(),
                reporter = reporterState.value,
                action = action
            )
        }
    }
}
