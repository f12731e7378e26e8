package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExtensionStore(
    private val repository: ExtensionRepository,
    private val accountGenerationProvider: () -> Long,
    currentAgentId: String?,
    private val storeScope: CoroutineScope,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    /**
     * A blank agent id is treated as no agent.
     */
    private val normalizedCurrentAgentId = currentAgentId?.takeIf { it.isNotBlank() }
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    private val categoryLoadJobs = mutableMapOf<String, Job>()
    private val pendingOverrides = mutableMapOf<ExtensionMutationContextKey, MutableMap<ExtensionBindingIdentity, ExtensionPendingOverride>>()

    // Agent lists per (accountGeneration, kind, item id)
    private val agentCache = mutableMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()

    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()

    private fun loadPluginCategory(categoryId: String, retry: Boolean, force: Boolean, silent: Boolean) {
        val current = mutableState.value
        val categorized = current.catalog as? ExtensionCatalogState.Categorized ?: return
        if (!usesCategorizedPluginCatalog(current, ExtensionKind.Plugin)) return

        val context = mutationContextKey(current, ExtensionKind.Plugin)
        val section = categorized.sections.firstOrNull { it.category.id == categoryId } ?: return
        val loadedContent = section.content as? ExtensionPluginCategoryContent.Loaded
        when {
            // Only a forced load, a never-requested category, or a retry after an error starts a
            // request. Loading, refreshing and loaded sections are left alone.
            force ||
                section.content is ExtensionPluginCategoryContent.NotRequested ||
                retry && section.content is ExtensionPluginCategoryContent.Error -> Unit
            else -> return
        }
        // Allows at most one active load per category.
        if (categoryLoadJobs[categoryId]?.isActive == true) return

        // Captured before launching, so a result arriving after the state moved to a newer
        // generation is recorded as stale and discarded.
        val generation = current.requestGeneration
        transition("plugin_category_load_started", generation) { storeState ->
            updatePluginCategory(storeState, categoryId) {
                it.copy(
                    content = if (silent && loadedContent != null) {
                        ExtensionPluginCategoryContent.Refreshing(loadedContent.page)
                    } else {
                        ExtensionPluginCategoryContent.Loading
                    },
                )
            }
        }
        categoryLoadJobs[categoryId] = storeScope.launch {
            repository.listCategoryExtensions(
                kind = ExtensionKind.Plugin,
                scope = ExtensionScope.Market,
                categoryId = categoryId,
                page = 1,
                size = 50,
                currentAgentId = normalizedCurrentAgentId,
            ).onSuccess { page ->
                if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                    recordStale("plugin_category_load_finished", generation)
                    return@onSuccess
                }
                // Pending local overrides are laid over the fetched page so a response that
                // predates a local change doesn't revert it on screen.
                val effectivePage = page.withPendingOverrides(context)
                transition("plugin_category_load_succeeded", generation) { storeState ->
                    updatePluginCategory(storeState, categoryId) {
                        it.copy(content = ExtensionPluginCategoryContent.Loaded(effectivePage))
                    }
                }
                cacheCurrentCatalog()
                primeDirectAgents(ExtensionKind.Plugin, items(mutableState.value.catalog))
            }.onFailure { error ->
                if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                    recordStale("plugin_category_load_finished", generation)
                    return@onFailure
                }
                transition("plugin_category_load_failed", generation) { storeState ->
                    updatePluginCategory(storeState, categoryId) {
                        it.copy(
                            content = if (silent && loadedContent != null) {
                                loadedContent
                            } else {
                                ExtensionPluginCategoryContent.Error(error.message ?: "分类插件加载失败")
                            },
                        )
                    }
                }
            }
        }
    }

    private fun rememberAgentBinding(item: ExtensionSummary, agent: ExtensionAgent, bound: Boolean) {
        val current = mutableState.value
        val kind = current.capability.repositoryKind ?: return
        // Prefers the catalog copy, then the selected item, so the stored agentCount is the most
        // recent one the store has.
        val latest = items(current.catalog).firstOrNull { it.id == item.id }
            ?: current.selectedItem.takeIf { it?.id == item.id }
            ?: item
        val key = mutationContextKey(current, kind)
        val identity = item.bindingIdentity()
        val pendingByIdentity = pendingOverrides.getOrPut(key) { mutableMapOf() }
        val pending = pendingByIdentity[identity]
        val override = ExtensionAgentBindingOverride(agent, bound, latest.agentCount)
        pendingByIdentity[identity] = (pending ?: ExtensionPendingOverride()).copy(agentBinding = override)
    }

    private fun updateItemBinding(
        state: ExtensionStoreState,
        target: ExtensionSummary,
        kind: ExtensionKind,
        agent: ExtensionAgent,
        bound: Boolean,
    ): ExtensionStoreState {
        val loaded = state.agentState as? ExtensionAgentState.Loaded
        val currentAgents = loaded?.agents.orEmpty()
        val updatedAgents = currentAgents.map { candidate ->
            if (candidate.id == agent.id) candidate.copy(bound = bound) else candidate
        }
        val previouslyBound = currentAgents.firstOrNull { it.id == agent.id }?.bound
        // Counts from whichever is larger, the item's count or the locally bound agents. For
        // example, agentCount 2 with 3 bound agents gives 3, and binding one more gives 4.
        val previousCount = maxOf(target.agentCount, currentAgents.count { it.bound })
        val nextCount = when {
            // Re-sending the same binding state leaves the count unchanged. Binding stops at
            // Int.MAX_VALUE, and unbinding never goes below 0.
            previouslyBound == bound -> previousCount
            bound && previousCount < Int.MAX_VALUE -> previousCount + 1
            !bound -> (previousCount - 1).coerceAtLeast(0)
            else -> previousCount
        }
        val updatedTarget = target
            .withAgentBindingOverride(ExtensionAgentBindingOverride(agent, bound, nextCount))
            .copy(
                installed = target.installed || bound,
                enabled = target.enabled || bound,
            )
        // The account generation is part of the key, so agent lists are not shared across
        // generations.
        val cacheKey = ExtensionAgentCacheKey(accountGenerationProvider(), kind, target.id)
        // The cache is only written when an agent list was loaded; an empty list is not cached.
        if (currentAgents.isNotEmpty()) agentCache[cacheKey] = updatedAgents
        return state.copy(
            catalog = mapItems(state.catalog) { candidate ->
                if (candidate.id == target.id) updatedTarget else candidate
            },
            selectedItem = state.selectedItem?.takeIf { it.id == target.id }?.let { updatedTarget } ?: state.selectedItem,
            agentItem = state.agentItem?.takeIf { it.id == target.id }?.let { updatedTarget } ?: state.agentItem,
            agentState = if (currentAgents.isEmpty()) state.agentState else ExtensionAgentState.Loaded(updatedAgents),
            directAgentBindings = if ((state.directAgentState as? ExtensionDirectAgentState.Loaded)?.soleAgent?.id == agent.id) {
                state.directAgentBindings + (target.id to bound)
            } else {
                state.directAgentBindings
            },
        )
    }

    private fun ExtensionSummary.withPendingOverrides(context: ExtensionMutationContextKey): ExtensionSummary {
        val item = this
        val overrides = pendingOverrides[context] ?: return item
        val match = overrides.entries.firstOrNull { it.key.matches(item) } ?: return item
        val identity = match.key
        var pending = match.value
        var result = item
        pending.connection?.let { override ->
            if (item.connected == override.connected &&
                item.authorizationRequired == override.authorizationRequired
            ) {
                // Once fetched data matches the connection override, the override is confirmed and
                // discarded instead of being reapplied.
                pending = pending.copy(connection = null)
            } else {
                result = item.copy(
                    connected = override.connected,
                    authorizationRequired = override.authorizationRequired,
                )
            }
        }
        pending.agentBinding?.let { override ->
            if (item.agentCount != override.agentCount) {
                result = result.withAgentBindingOverride(override)
            } else if (item.boundAgents.any { it.id == override.agent.id } == override.bound) {
                pending = pending.copy(agentBinding = null)
            } else {
                result = result.withAgentBindingOverride(override)
            }
        }
        // Confirmed overrides are removed, and empty context maps are dropped, so later lookups
        // return the item unchanged right away.
        if (pending.connection == null && pending.agentBinding == null) {
            overrides.remove(identity)
        } else {
            overrides[identity] = pending
        }
        if (overrides.isEmpty()) pendingOverrides.remove(context)
        return result
    }

}
