package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionDetailIdentity
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class ExtensionStore(
    private val repository: ExtensionRepository,
    private val catalogEnabled: Boolean,
    private val normalizedCurrentAgentId: String?,
    private val storeScope: CoroutineScope,
    private val mutableState: MutableStateFlow<ExtensionStoreState>,
    private val effectChannel: Channel<ExtensionStoreEffect>,
    override val state: StateFlow<ExtensionStoreState>,
) : FeatureStore<
    ExtensionStoreState,
    ExtensionStoreIntent,
    ExtensionStoreEffect,
    > {

    private var paginationJob: Job? = null
    private var detailLoadJob: Job? = null
    private var initialDetailLoadStarted = false

    /**
     * True only when the generation still matches and the catalog is categorized with a section
     * for categoryId.
     */
    private fun isCurrentPluginCategoryRequest(
        generation: Long,
        categoryId: String,
    ): Boolean {
        val state = mutableState.value
        return state.requestGeneration == generation &&
            (state.catalog as? ExtensionCatalogState.Categorized)?.sections?.any { section ->
                section.category.id == categoryId
            } == true
    }

    private fun loadMore() {
        val state = mutableState.value
        val loadedCatalog = state.catalog as? ExtensionCatalogState.Loaded ?: return
        val repositoryKind = state.capability.repositoryKind ?: return
        // Both the loadingMore flag and the live job are checked, so a second call cannot request
        // the same page twice or advance currentPage twice.
        if (!loadedCatalog.page.hasMore || loadedCatalog.loadingMore) return
        val activePaginationJob = paginationJob
        if (activePaginationJob != null && activePaginationJob.isActive) return

        // The context key, generation and state are captured before launching, so the result is
        // applied against the request as it was when it was made.
        val contextKey = state.mutationContextKey(repositoryKind)
        // currentPage only advances on success, so after a failure the next call asks for the same
        // page again.
        val pageToLoad = loadedCatalog.currentPage + 1
        val requestGeneration = state.requestGeneration

        transition(
            event = "catalog_load_more_started",
            generation = requestGeneration,
        ) { current ->
            current.copy(catalog = loadedCatalog.copy(loadingMore = true, errorMessage = null))
        }
        paginationJob = storeScope.launch {
            val result = repository.listExtensions(
                repositoryKind,
                catalogScope(state),
                state.query,
                pageToLoad,
                currentAgentId = normalizedCurrentAgentId,
            )
            result.fold(
                onSuccess = { nextPage ->
                    if (mutableState.value.requestGeneration != requestGeneration) {
                        // A changed requestGeneration means the catalog was reloaded after this
                        // page was requested, so appending it would mix pages from different
                        // requests.
                        recordStale("catalog_load_more_finished", requestGeneration)
                        return@fold
                    }
                    val normalizedPage = nextPage.withPendingOverrides(contextKey)
                    transition(
                        event = "catalog_load_more_succeeded",
                        generation = requestGeneration,
                    ) { current ->
                        val currentLoaded = current.catalog as? ExtensionCatalogState.Loaded
                            ?: return@transition current
                        // Pages can overlap, so items are deduplicated by id. distinctBy keeps the
                        // first copy: loaded [a, b, c] plus next page [c, d] gives [a, b, c, d],
                        // and the existing c wins.
                        current.copy(
                            catalog = currentLoaded.copy(
                                page = normalizedPage.copy(
                                    items = (currentLoaded.page.items + normalizedPage.items)
                                        .distinctBy { item -> item.id },
                                ),
                                currentPage = pageToLoad,
                                loadingMore = false,
                            ),
                        )
                    }
                    cacheCurrentCatalog()
                },
                onFailure = { error ->
                    if (mutableState.value.requestGeneration != requestGeneration) return@fold
                    transition(
                        event = "catalog_load_more_failed",
                        generation = requestGeneration,
                    ) { current ->
                        val currentLoaded = current.catalog as? ExtensionCatalogState.Loaded
                            ?: return@transition current
                        // A failure keeps the loaded items and only sets an error. A fallback
                        // message is used when the error has no message.
                        current.copy(
                            catalog = currentLoaded.copy(
                                loadingMore = false,
                                errorMessage = error.message ?: "加载更多失败",
                            ),
                        )
                    }
                },
            )
        }
    }

    private fun openDetail(item: ExtensionSummary) {
        startDetailLoad(item)
    }

    private fun startInitialDetailLoad(item: ExtensionSummary) {
        // This runs only once per store instance. Later calls are ignored even for a different
        // item.
        if (initialDetailLoadStarted) return
        initialDetailLoadStarted = true
        startDetailLoad(item)
    }

    private fun startDetailLoad(item: ExtensionSummary) {
        // The previous detail job is cancelled before anything else, even when the early return
        // below then skips starting a new load.
        cancelAsStale(
            job = detailLoadJob,
            event = "detail_load_replaced",
            generation = mutableState.value.detailRequestGeneration,
        )
        val initialState = mutableState.value
        val repositoryKind = initialState.capability.repositoryKind ?: return
        val scope = catalogScope(initialState)
        val contextKey = initialState.mutationContextKey(repositoryKind)
        if (catalogEnabled) {
            primeDirectAgents(kind = repositoryKind, items = listOf(item))
        }
        // Every open gets a fresh detail generation, so a late response from an earlier open of
        // the same item is discarded.
        val detailGeneration = nextGeneration(mutableState.value.detailRequestGeneration)
        transition(
            event = "detail_load_started",
            generation = detailGeneration,
        ) { current ->
            current.copy(
                selectedItem = item,
                detailLoading = true,
                detailError = null,
                detailRequestGeneration = detailGeneration,
                removalConfirmation = null,
            )
        }
        detailLoadJob = storeScope.launch {
            val result = repository.getExtension(
                repositoryKind,
                item.id,
                scope,
                ExtensionDetailIdentity(item.entityId, item.assetId),
                normalizedCurrentAgentId,
            )
            result.fold(
                onSuccess = { detail ->
                    val normalizedDetail = detail.withPendingOverrides(contextKey)
                    transitionDetailIfCurrent(
                        itemId = item.id,
                        detailGeneration = detailGeneration,
                        event = "detail_load_succeeded",
                    ) { current ->
                        current.copy(
                            selectedItem = normalizedDetail,
                            detailLoading = false,
                        )
                    }
                },
                onFailure = {
                    transitionDetailIfCurrent(
                        itemId = item.id,
                        detailGeneration = detailGeneration,
                        event = "detail_load_failed",
                    ) { current ->
                        current.copy(
                            detailLoading = false,
                            detailError = detailLoadFailedMessage(current.capability),
                        )
                    }
                },
            )
        }
    }

    private fun closeDetail() {
        cancelAsStale(
            job = detailLoadJob,
            event = "detail_load_cancelled",
            generation = mutableState.value.detailRequestGeneration,
        )
        // Closing also bumps the generation and clears the agent binding and detail item state, so
        // nothing from the closed detail survives.
        val detailGeneration = nextGeneration(mutableState.value.detailRequestGeneration)
        transition(
            event = "detail_closed",
            generation = detailGeneration,
        ) { current ->
            current.copy(
                selectedItem = null,
                detailLoading = false,
                detailError = null,
                detailRequestGeneration = detailGeneration,
                removalConfirmation = null,
                agentBindingTarget = null,
                agentBindingSelection = null,
                agentBindingError = null,
                detailItems = emptyList(),
            )
        }
    }

    private fun transitionDetailIfCurrent(
        itemId: String,
        detailGeneration: Long,
        event: String,
        transform: (ExtensionStoreState) -> ExtensionStoreState,
    ) {
        val current = mutableState.value
        // Both checks are needed. The id alone would accept an older load of the same item, and
        // closing sets selectedItem to null, which rejects any response still in flight.
        if (current.selectedItem?.id != itemId ||
            current.detailRequestGeneration != detailGeneration
        ) {
            recordStale(event, detailGeneration)
            return
        }
        transition(event, detailGeneration, transform)
    }

    private fun requestInstalledChange(installed: Boolean) {
        val item = mutableState.value.selectedItem ?: return
        // Only uninstalling an installed item goes through confirmation. Every other request goes
        // straight to mutateInstalled.
        if (!installed && item.installed) {
            // Only the Mcp capability can block removal. A non-null reason is sent as feedback
            // instead of opening the confirmation.
            val blockReason = if (mutableState.value.capability == ExtensionCapability.Mcp) {
                mcpRemovalBlockMessage(item)
            } else {
                null
            }
            if (blockReason != null) {
                // trySend does not suspend, and its result is ignored.
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, blockReason))
            } else {
                transition("removal_confirmation_opened") { current ->
                    current.copy(removalConfirmation = item)
                }
            }
            return
        }
        mutateInstalled(item, installed)
    }

}
