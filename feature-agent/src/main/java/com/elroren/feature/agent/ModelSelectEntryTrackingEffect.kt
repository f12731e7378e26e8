/*
 * Reports a single show event for the model select entry, combining the agent detail with the
 * route's session, project and source.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.State
import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentProfile

/** Reports the model select entry as shown when model settings are visible and models exist. */
internal suspend fun modelSelectEntryTracking(
    profile: AgentProfileData?,
    config: AgentModelConfig?,
    agentDetail: AgentProfile?,
    sessionId: String?,
    projectId: String?,
    trackingFromSource: String?,
    currentProductTrackingReporter: State<AgentProfileProductTrackingReporter>,
) {
    // A null profile, config or model list counts as hidden or empty, so nothing is reported.
    val shouldTrack = profile?.showModelSettings == true && !config?.models.orEmpty().isEmpty()
    if (!shouldTrack) return
    // Missing session, project or source values are sent as empty strings instead of skipping the
    // report.
    reportAgentProfileAction(
        profile = agentDetail,
        sessionId = sessionId.orEmpty(),
        routeProjectId = projectId.orEmpty(),
        fromSource = trackingFromSource.orEmpty(),
        reporter = currentProductTrackingReporter.value,
        action = AgentProfileProductTrackingAction(
            action = "show",
            component = "model_select_entry",
        ),
    )
}
