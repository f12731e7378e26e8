/*
 * Turns a stream of agent profile query states into updates of a Compose state. Each loaded
 * profile is paired with the agent id that was fixed when the collector was built.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.query.QueryState

import kotlinx.coroutines.flow.FlowCollector

internal class CozeAgentProfileCollector(
    private val agentId: String,
    private val routeAgentProfileResolution: MutableState<CozeAgentProfileResolution?>,
) : FlowCollector<QueryState<AgentProfile>> {
    override suspend fun emit(value: QueryState<AgentProfile>) {
        // States without data leave the last resolution untouched.
        val data = value.data
        if (data != null) {
            // Readers get the agent id passed to this collector, not an id read from the profile.
            routeAgentProfileResolution.value = CozeAgentProfileResolution(agentId, data)
        }
    }
}
