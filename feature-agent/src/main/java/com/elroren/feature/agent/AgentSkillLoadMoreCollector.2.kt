package com.elroren.feature.agent

import kotlinx.coroutines.flow.FlowCollector

private class AgentSkillLoadMoreCollector(
    private val onLoadMoreUnsynced: () -> Unit
) : FlowCollector<AgentSkillLoadMoreSignal> {
    override suspend fun emit(value: AgentSkillLoadMoreSignal) {
        // Signals with shouldLoadMore false are ignored; only true ones request another page.
        if (value.shouldLoadMore) {
            onLoadMoreUnsynced()
        }
    }
}
