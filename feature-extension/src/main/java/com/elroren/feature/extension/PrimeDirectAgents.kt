/*
 * Loads the available agents for each unresolved item in turn, caches them by account generation,
 * kind and item id, and moves the direct-agent state to Loaded or Error. A result counts only
 * while directAgentCacheKey still equals key, so the caller sets that key first.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun primeDirectAgents(store: ExtensionStore, kind: ExtensionKind, key: Pair<Long,
        ExtensionKind>, accountGeneration: Long, unresolvedItems: List<ExtensionSummary>) {
    for (item in unresolvedItems) {
        store.repository.listAvailableAgents(kind, item.id).fold({ agents ->
            val visibleAgents = agents.withBoundPreviews(item)
            // A newer load replaced this one; drop the result.
            if (store.directAgentCacheKey != key) {
                // A stale success is recorded with the current request generation, but a stale
                // failure is dropped silently.
                store.recordStale("direct_agent_load_finished", store.mutableState.value.requestGeneration)
                return@fold
            }
            store.agentCache[ExtensionAgentCacheKey(accountGeneration, kind, item.id)] = visibleAgents
            // Null when zero or several agents come back, which gives Loaded(null) and leaves the
            // bindings unchanged.
            val agent = visibleAgents.singleOrNull()
            store.transition("direct_agent_item_resolved") { current ->
                current.copy(
                    directAgentState = ExtensionDirectAgentState.Loaded(agent),
                    directAgentBindings = if (agent == null) current.directAgentBindings else
                            current.directAgentBindings + (item.id to agent.bound))
            }
        }, { error ->
            if (store.directAgentCacheKey != key) return@fold
            // A failure never replaces a Loaded state, so one resolved item outweighs later
            // errors.
            store.transition("direct_agent_item_failed") { current ->
                if (current.directAgentState is ExtensionDirectAgentState.Loaded) current else
                        current.copy(
                            directAgentState = ExtensionDirectAgentState.Error(error.message ?: "Agent 列表加载失败")
                        )
            }
        })
    }
}
