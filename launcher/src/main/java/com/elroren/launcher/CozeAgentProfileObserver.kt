/*
 * Subscribes to the profile query and suspends until the calling coroutine is cancelled or the
 * flow ends.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.query.DataQuery

private suspend fun observeAgentProfile(
    query: DataQuery<AgentProfile>,
    agentId: String,
    routeAgentProfileResolution: MutableState<CozeAgentProfileResolution?>,
) {
    // Every emission that carries data goes through the collector and is written to the given
    // state.
    query.observe().collect(
        CozeAgentProfileCollector(
            agentId = agentId,
            routeAgentProfileResolution = routeAgentProfileResolution,
        ),
    )
}
