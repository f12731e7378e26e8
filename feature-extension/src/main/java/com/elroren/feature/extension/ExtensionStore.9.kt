package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.launch

class ExtensionStore :
    FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {

    private var directAgentCacheKey: Pair<Long, ExtensionKind>? = null
    private var firstMcpBindingToken: Long = 0
    private var activeFirstMcpBindingOperation: FirstMcpBindingOperation? = null

    private fun performAgentAction(item: ExtensionSummary) {
        val snapshot = mutableState.value
        // Capabilities without a repository kind have no agent action, so the tap is ignored.
        val kind = snapshot.capability.repositoryKind ?: return
        // Unlisted plugins always go through the agent picker and are never bound directly.
        if (snapshot.capability == ExtensionCapability.Plugin &&
            item.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            openAgents(item)
            return
        }
        // Only one mutation runs at a time; a tap while one is active is dropped.
        if (mutationJob?.isActive == true) return
        // An earlier lookup that found no sole agent opens the picker without listing agents
        // again.
        if (snapshot.directAgentState is ExtensionDirectAgentState.Loaded &&
            (snapshot.directAgentState as ExtensionDirectAgentState.Loaded).soleAgent == null
        ) {
            openAgents(item)
            return
        }
        transition("direct_agent_action_started") {
            it.copy(mutationKey = "agent-action:${item.id}")
        }
        mutationJob = storeScope.launch {
            repository.listAvailableAgents(kind, item.id)
                .onSuccess { rawAgents ->
                    val agents = rawAgents.withBoundPreviews(item)
                    // This is null for zero agents and for more than one, and both cases fall back
                    // to the picker.
                    val selected = agents.singleOrNull()
                    // Records which account generation and kind the loaded direct-agent state
                    // belongs to.
                    directAgentCacheKey = accountGenerationProvider() to kind
                    transition("direct_agent_action_resolved") { state ->
                        state.copy(
                            directAgentState = ExtensionDirectAgentState.Loaded(selected),
                            directAgentBindings = if (selected == null) {
                                state.directAgentBindings
                            } else {
                                state.directAgentBindings + (item.id to selected.bound)
                            },
                        )
                    }
                    when {
                        selected == null -> {
                            transition("direct_agent_action_requires_picker") { it.copy(mutationKey = null) }
                            openAgentsWithLoadedAgents(item, kind, agents)
                        }
                        selected.bound -> {
                            transition("direct_agent_action_uses_existing_binding") { it.copy(mutationKey = null) }
                            // The capability comes from the snapshot taken at tap time, not from
                            // the state after loading.
                            effectChannel.trySend(
                                ExtensionStoreEffect.UseAgent(selected.id, item, snapshot.capability)
                            )
                        }
                        else -> bindDirectAgent(item, kind, selected)
                    }
                }
                .onFailure { error ->
                    transition("direct_agent_action_failed") {
                        it.copy(
                            directAgentState = ExtensionDirectAgentState.Error(
                                error.message ?: "Agent 列表加载失败"
                            ),
                            mutationKey = null,
                        )
                    }
                }
        }
    }

    private fun openAgentsWithLoadedAgents(
        item: ExtensionSummary,
        kind: ExtensionKind,
        agents: List<ExtensionAgent>
    ) {
        // The picker cache is keyed by account generation, kind and item id, so another account
        // never reads these agents.
        agents.withBoundPreviews(item).also { boundAgents ->
            agentCache[ExtensionAgentCacheKey(accountGenerationProvider(), kind, item.id)] = boundAgents
            transition("agent_manager_opened_with_resolved_agents") {
                it.copy(activeItem = item, agentState = ExtensionAgentState.Loaded(boundAgents))
            }
        }
    }

    private suspend fun bindDirectAgent(
        item: ExtensionSummary,
        kind: ExtensionKind,
        agent: ExtensionAgent
    ) {
        val snapshot = mutableState.value
        // An MCP without an asset id is bound for the first time and waits for the catalog readback.
        val firstMcpOperation = (kind == ExtensionKind.Mcp && item.assetId.isBlank())
            .takeIf { it }
            ?.let { beginFirstMcpBindingOperation(item, snapshot) }
        // On failure the pending first-MCP operation is discarded so no readback is left waiting
        // for a binding that never happened.
        executeAction(
            descriptor = BindExtensionAction,
            operationId = item.id,
        ) { repository.setAgentBinding(kind, item.id, agent.id, bound = true).getOrThrow() }
            .onFailure { error ->
                discardFirstMcpBindingOperation(firstMcpOperation)
                transition("direct_agent_binding_failed") {
                    it.copy(mutationKey = null)
                }
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, error.message ?: "Agent 配置失败"))
            }
            .onSuccess {
                // A first MCP binding keeps its mutation key until the catalog readback finishes;
                // otherwise the key is cleared here.
                transition("direct_agent_binding_succeeded") {
                    updateItemBinding(it, item, kind, agent, true).copy(
                        mutationKey = if (firstMcpOperation != null) it.mutationKey else null,
                    )
                }
                rememberAgentBinding(item, agent, bound = true)
                cacheCurrentCatalog()
                sessionPanelNoticePluginId(item, kind)?.let(onPluginAdded)
                // For a first MCP binding, the success effect is left to the readback instead of
                // being sent here.
                if (firstMcpOperation == null) {
                    effectChannel.trySend(
                        ExtensionStoreEffect.InstallSucceeded(
                            item = item,
                            capability = if (kind == ExtensionKind.Mcp) ExtensionCapability.Mcp else ExtensionCapability.Plugin,
                            scope = snapshot.scope,
                            message = "添加成功",
                        )
                    )
                } else {
                    completeFirstMcpBindingReadback(checkNotNull(firstMcpOperation))
                }
            }
    }

    private fun beginFirstMcpBindingOperation(
        item: ExtensionSummary,
        snapshot: ExtensionStoreState,
    ): FirstMcpBindingOperation {
        // Each new operation gets a fresh token and replaces the active one, so an older operation
        // can be told apart from the current one.
        firstMcpBindingToken = nextGeneration(firstMcpBindingToken)
        val next = FirstMcpBindingOperation(
            token = firstMcpBindingToken,
            identity = bindingIdentity(item),
            accountGeneration = accountGenerationProvider(),
            scope = catalogScope(snapshot),
            query = snapshot.query,
            currentAgentId = normalizedCurrentAgentId,
            snapshotScope = snapshot.scope,
            mutationKey = "agent-action:${item.id}",
        )
        activeFirstMcpBindingOperation = next
        return next
    }

}
