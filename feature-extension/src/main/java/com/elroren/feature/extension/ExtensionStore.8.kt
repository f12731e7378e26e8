package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ExtensionStore(
    private val repository: ExtensionRepository,
    initialState: ExtensionStoreState = ExtensionStoreState(),
    private val accountGenerationProvider: () -> Long = { 0 }
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    // With Unconfined, launched work starts on the calling thread and runs there until its first
    // suspension.
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    private var agentLoadJob: Job? = null
    private var useAgentLoadJob: Job? = null
    override val state: StateFlow<ExtensionStoreState>
        field = MutableStateFlow(initialState)

    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()
    private val agentCache = mutableMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()

    private fun openAgents(item: ExtensionSummary?) {
        val current = state.value
        // Cancels before the null check, so closing the manager with a null item also stops an
        // in-flight load.
        cancelAsStale(agentLoadJob, "agent_list_cancelled", current.requestGeneration)
        if (item == null) return
        val repositoryKind = current.capability.repositoryKind ?: return
        val generation = accountGenerationProvider()
        // The account generation in the key keeps one account's cached agents from being shown
        // after switching accounts.
        val cacheKey = ExtensionAgentCacheKey(generation, repositoryKind, item.id)
        // A cached list is shown immediately as Loaded while the refresh below still runs and
        // replaces it.
        val cached = agentCache[cacheKey]?.withBoundPreviews(item)
        transition("agent_manager_opened") { store ->
            store.copy(
                agentItem = item,
                agentState = cached?.let(ExtensionAgentState::Loaded) ?: ExtensionAgentState.Loading
            )
        }
        agentLoadJob =
            storeScope.launch {
                repository
                    .listAvailableAgents(repositoryKind, item.id)
                    .fold(
                        onSuccess = { agents ->
                                val enriched = agents.withBoundPreviews(item)
                                agentCache[cacheKey] = enriched
                                transition("agent_list_succeeded") { store ->
                                    if (store.agentItem?.id != item.id) {
                                        // Drops the result if the manager was closed or switched
                                        // to another item meanwhile. Only the item id is compared.
                                        return@transition store
                                    }
                                    store.copy(
                                        agentState = ExtensionAgentState.Loaded(enriched)
                                    )
                                }
                            },
                        onFailure = {
                                transition("agent_list_failed") { store ->
                                    if (store.agentItem?.id != item.id) {
                                        // Same stale-result guard as on success. A late failure
                                        // never touches another item's list.
                                        return@transition store
                                    }
                                    // On failure, falls back to the list captured from the cache
                                    // before launch. With no cached list, it shows an empty loaded
                                    // list instead of an error state.
                                    if (cached != null) {
                                        store.copy(
                                            agentState = ExtensionAgentState.Loaded(cached)
                                        )
                                    } else {
                                        store.copy(agentState = ExtensionAgentState.Loaded(emptyList()))
                                    }
                                }
                            }
                    )
            }
    }

    private fun ExtensionStoreState.primeDirectAgentsLoading(): ExtensionStoreState =
        copy(directAgentState = ExtensionDirectAgentState.Loading)

    private fun ExtensionStoreState.primeDirectAgentsLoaded(
        agents: List<ExtensionAgent>,
        kind: ExtensionKind,
        items: List<ExtensionSummary>,
        accountGeneration: Long
    ): ExtensionStoreState {
        // Set only when exactly one agent came back. Zero or several agents give a null direct
        // agent.
        val directAgent = agents.singleOrNull()
        // New entries are added over the existing bindings, replacing any with the same item id.
        // Only items whose cached list holds exactly one agent contribute.
        val bindings =
            directAgentBindings +
                items.mapNotNull { item ->
                    agentCache[ExtensionAgentCacheKey(accountGeneration, kind, item.id)]
                        ?.withBoundPreviews(item)
                        ?.singleOrNull()
                        ?.let { agent -> item.id to agent.bound }
                }
        return copy(
            directAgentState = ExtensionDirectAgentState.Loaded(directAgent),
            directAgentBindings = bindings
        )
    }

    private fun useItemBoundAgents(item: ExtensionSummary) {
        // Cancelling the earlier picker load keeps a slower, older response from overwriting this
        // item's list.
        useAgentLoadJob?.cancel()
        val repositoryKind = state.value.capability.repositoryKind ?: return
        // Show the bound previews right away with placeholder texts until the full list arrives
        val immediateBoundAgents =
            item.boundAgents.map { preview ->
                ExtensionAgent(
                    preview.id,
                    preview.name.ifEmpty { "\u672a\u547d\u540d Agent" },
                    preview.description.ifEmpty { "\u6682\u65e0\u4ecb\u7ecd" },
                    preview.avatarUrl,
                    true
                )
            }
        transition("bound_agent_picker_opened") { store ->
            store.copy(
                useAgentItem = item,
                useAgentItems = immediateBoundAgents
            )
        }
        useAgentLoadJob =
            storeScope.launch {
                // On failure, the placeholder previews set above stay as the picker contents.
                repository
                    .listAvailableAgents(repositoryKind, item.id)
                    .fold(
                        onSuccess = { agents ->
                                val bound = agents.boundInPreviewOrder(item)
                                transition("bound_agent_picker_hydrated") { store ->
                                    if (store.useAgentItem?.id == item.id) {
                                        store.copy(useAgentItems = bound)
                                    } else {
                                        store
                                    }
                                }
                            },
                        onFailure = {}
                    )
            }
    }

    private fun cacheFirstMcpBindingReadback(
        operation: FirstMcpBindingOperation,
        readbackPage: ExtensionPage,
        resolvedItem: ExtensionSummary
    ) {
        // Only the unfiltered catalog is cached. Search results are never written here.
        if (operation.query.isNotBlank()) return

        val key =
            ExtensionCatalogCacheKey(
                accountGeneration = operation.accountGeneration,
                kind = ExtensionKind.Mcp,
                scopeKey = operation.catalogScope,
                currentAgentId = operation.currentAgentId
            )
        val cachedPage = catalogCache[key]
        // If the cached page already holds the item, only that entry is swapped and the rest of
        // the page is kept. Otherwise, including when nothing is cached, the readback page becomes
        // the cache entry.
        catalogCache[key] =
            if (cachedPage?.items?.any(operation.identity::matches) == true) {
                cachedPage.copy(
                    items = cachedPage.items.map { item ->
                        if (operation.identity.matches(item)) resolvedItem else item
                    }
                )
            } else {
                readbackPage
            }
    }

    private fun ExtensionPage.withPendingOverrides(key: ExtensionMutationContextKey): ExtensionPage =
        copy(items = items.map { item -> item.withPendingOverrides(key) })

}
