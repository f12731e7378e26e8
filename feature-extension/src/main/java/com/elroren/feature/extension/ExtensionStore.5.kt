package com.elroren.feature.extension;

import com.elroren.domain.extension.ExtensionAgent;
import com.elroren.domain.extension.ExtensionKind;
import com.elroren.domain.extension.ExtensionPage;
import com.elroren.domain.extension.ExtensionRepository;
import com.elroren.domain.extension.ExtensionSummary;
import com.elroren.ui.architecture.FeatureStore;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.launch;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

class ExtensionStore(
    private val repository: ExtensionRepository,
    private val accountGenerationProvider: () -> Long,
    private val catalogEnabled: Boolean,
    private val storeScope: CoroutineScope,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    override val state: StateFlow<ExtensionStoreState> = mutableState

    private val effectChannel = Channel<ExtensionStoreEffect>(capacity = Channel.BUFFERED)

    private var loadJob: Job? = null
    private var paginationJob: Job? = null
    private var directAgentLoadJob: Job? = null
    private var directAgentCacheKey: Pair<Long, ExtensionKind>? = null
    private val agentCache = linkedMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()
    private var activeFirstMcpBindingOperation: FirstMcpBindingOperation? = null

    /**
     * Every exit except a resolved binding goes through
     * finishFirstMcpBindingReadbackWithoutIdentity, including cancellation, which is rethrown
     * after that cleanup.
     */
    private suspend fun completeFirstMcpBindingReadback(operation: FirstMcpBindingOperation) {
        if (!isFirstMcpBindingOperationCurrent(operation)) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            return
        }
        val readback = try {
            repository.listExtensions(
                ExtensionKind.Mcp,
                operation.catalogScope,
                operation.query,
                currentAgentId = operation.currentAgentId,
            )
        } catch (cancellation: CancellationException) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
        // The repository can also report cancellation inside a failed Result; it is rethrown too,
        // so coroutine cancellation still propagates instead of being treated as an ordinary read
        // failure.
        val cancellation = readback.exceptionOrNull() as? CancellationException
        if (cancellation != null) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            throw cancellation
        }
        val readbackPage = readback.getOrNull()
        val key = ExtensionMutationContextKey(
            operation.accountGeneration,
            ExtensionKind.Mcp,
            operation.catalogScope,
            operation.currentAgentId,
        )
        val page = readbackPage?.withPendingOverrides(key)
        // The binding is only resolved when exactly one listed item matches the identity and carries an asset id.
        val resolvedItem = page?.items
            ?.filter { candidate -> operation.identity.matches(candidate) && candidate.assetId.isNotBlank() }
            ?.singleOrNull()
        // The operation is checked again because the read suspends, and a newer operation may have
        // replaced this one in the meantime.
        if (resolvedItem == null || !isFirstMcpBindingOperationCurrent(operation)) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            return
        }
        // Cleared before caching and the state transition, so the operation is no longer current
        // once the identity is applied.
        activeFirstMcpBindingOperation = null
        cacheFirstMcpBindingReadback(operation, page, resolvedItem)
        transition("direct_agent_binding_identity_resolved") { state ->
            state.copy(
                catalog = state.catalog.mapItems { candidate ->
                    if (operation.identity.matches(candidate)) resolvedItem else candidate
                },
            )
        }
        val value = mutableState.value
        // Detail is reopened only if the state still shows this operation's catalog context and
        // the selected item has the same identity.
        if (value.matchesCatalogContext(operation)) {
            val selectedItem = value.selectedItem
            if (selectedItem != null && operation.identity.matches(selectedItem)) {
                openDetail(resolvedItem)
            }
        }
        effectChannel.trySend(
            ExtensionStoreEffect.InstallSucceeded(
                resolvedItem,
                ExtensionCapability.Mcp,
                operation.effectScope,
                "添加成功",
            )
        )
    }

    private fun primeDirectAgents(kind: ExtensionKind, items: List<ExtensionSummary>) {
        // When every item already has cached agents, only the first item's agents are shown, or an
        // empty list if that lookup misses.
        if (items.isEmpty() || mutableState.value.skipsDirectAgentPriming()) return
        val accountGeneration = accountGenerationProvider()
        val cacheKey = accountGeneration to kind
        val missingItems = items.filter { item ->
            !agentCache.containsKey(ExtensionAgentCacheKey(accountGeneration, kind, item.id))
        }
        if (missingItems.isEmpty()) {
            val cachedAgents = agentCache[ExtensionAgentCacheKey(accountGeneration, kind, items.first().id)]
                ?.withBoundPreviews(items.first())
                ?: emptyList()
            transition("direct_agent_cache_restored") { state ->
                state.copy(agents = ExtensionAgentState.Loaded(cachedAgents))
            }
            return
        }
        // The new cache key is recorded before launching, so an older load still running can tell
        // it has been superseded.
        directAgentLoadJob?.cancel()
        directAgentCacheKey = cacheKey
        transition("direct_agent_load_started") { state ->
            state.copy(agents = ExtensionAgentState.Loading)
        }
        directAgentLoadJob = storeScope.launch {
            for (item in missingItems) {
                // Items whose agent request fails are skipped and left uncached, so a later
                // priming call will request them again.
                val agents = repository.listAgents(kind, item.id).getOrNull() ?: continue
                // Checked after each suspending request, so a superseded load stops writing to the
                // cache.
                if (directAgentCacheKey != cacheKey) return@launch
                agentCache[ExtensionAgentCacheKey(accountGeneration, kind, item.id)] = agents
            }
        }
    }

    private fun requireDesktopConnection(item: ExtensionSummary): Boolean {
        // Returns true only when it handled the item: detail loading is cleared and the effect is
        // sent.
        if (!item.requiresDesktopConnection()) return false
        transition("desktop_connection_required") { state -> state.copy(detailLoading = false) }
        effectChannel.trySend(ExtensionStoreEffect.DesktopConnectionRequired(item))
        return true
    }

    private fun loadCatalog(
        onFlatCatalogLoaded: ((ExtensionPage) -> Unit)? = null,
        preserveContent: Boolean = false,
    ) {
        if (!catalogEnabled) return
        val snapshot = mutableState.value
        // Stale jobs are cancelled under the old generation before a new generation is taken.
        cancelAsStale(loadJob, "catalog_load_cancelled", snapshot.requestGeneration)
        cancelAsStale(paginationJob, "catalog_load_more_cancelled", snapshot.requestGeneration)
        cancelPluginCategoryLoads(snapshot.requestGeneration)
        val repositoryKind = snapshot.capability.repositoryKind
        val generation = nextGeneration(snapshot.requestGeneration)
        if (repositoryKind == null) {
            // Skill content has no repository catalog; only the generation advances.
            transition("skill_content_selected", generation) { state ->
                state.copy(catalog = ExtensionCatalogState.Skill, requestGeneration = generation)
            }
            return
        }
        if (snapshot.usesCategorizedPluginCatalog(repositoryKind)) {
            loadPluginCategories(snapshot, repositoryKind, generation)
        } else {
            loadFlatCatalog(snapshot, repositoryKind, generation, onFlatCatalogLoaded, preserveContent)
        }
    }
}
