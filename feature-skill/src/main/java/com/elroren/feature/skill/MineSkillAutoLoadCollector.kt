/*
 * Decides, for each scroll signal about the agent list, whether to request the next page of
 * agents.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.State

import kotlinx.coroutines.flow.FlowCollector

internal class MineSkillAutoLoadCollector(
    private val autoLoadState: MineSkillAgentAutoLoadState,
    private val hasMoreAgents: Boolean,
    private val loadingMoreAgents: Boolean,
    private val agentPageKey: List<String>,
    private val currentOnLoadMoreAgents: State<() -> Unit>,
) : FlowCollector<MineSkillAgentAutoLoadSignal> {
    override suspend fun emit(value: MineSkillAgentAutoLoadSignal) {
        // Signals for an empty list are ignored and leave the armed flag unchanged.
        if (!value.hasItems) return
        if (!value.reachedEnd) {
            // Moving away from the end re-arms the next auto-load check.
            autoLoadState.armed = true
            return
        }

        val shouldLoad = autoLoadState.armed &&
            hasMoreAgents &&
            !loadingMoreAgents &&
            autoLoadState.lastRequestedPageKey != agentPageKey
        // Reaching the end always disarms, even when no load fires, so staying at the end triggers
        // at most one request until the list scrolls away. The page-key check separately blocks a
        // second request for the same page.
        autoLoadState.armed = false
        if (shouldLoad) {
            autoLoadState.lastRequestedPageKey = agentPageKey
            // The State is read at call time, so the newest callback runs.
            currentOnLoadMoreAgents.value()
        }
    }
}
