package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ExtensionStore : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private val repository: ExtensionRepository
    private val actionExecution: ActionExecutionContract?
    private val transitionObserver: TransitionObserver
    private val accountGenerationProvider: () -> Long
    private val catalogEnabled: Boolean
    private val onPluginAdded: (pluginId: String) -> Unit
    private val onPluginRemoved: (pluginId: String) -> Unit
    private val initialDetailItem: ExtensionSummary?
    private val initialDetailLoadEnabled: Boolean
    private val normalizedCurrentAgentId: String?
    private val storeJob: CompletableJob
    private val storeScope: CoroutineScope

    private val mutableState: MutableStateFlow<ExtensionStoreState>
    private val intents: Channel<ExtensionStoreIntent>

    private val effectChannel: Channel<ExtensionStoreEffect>

    /**
     * Pending overrides are grouped by mutation context, then by binding, so pages loaded later
     * can have the overrides for their own context reapplied.
     */
    private val pendingOverrides =
        mutableMapOf<ExtensionMutationContextKey, MutableMap<ExtensionBindingIdentity, ExtensionPendingOverride>>()
    private val agentCache = mutableMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()
    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()
    private val categorizedCatalogCache =
        mutableMapOf<ExtensionCatalogCacheKey, ExtensionCatalogState.Categorized>()
    private val categoryLoadJobs = mutableMapOf<String, Job>()

    private var loadJob: Job? = null
    private var paginationJob: Job? = null
    private var detailLoadJob: Job? = null
    private var useAgentLoadJob: Job? = null
    private var agentLoadJob: Job? = null
    private var mutationJob: Job? = null
    private var agentRiskCheckJob: Job? = null
    private var directAgentLoadJob: Job? = null
    private var initialDetailLoadStarted = false
    private var stateRevision = 0L
    private var closed = false
    private var hasBeenActive = false
    private var firstMcpBindingToken = 0L
    private var activeFirstMcpBindingOperation: FirstMcpBindingOperation? = null
    private var directAgentCacheKey: Pair<Long, ExtensionKind>? = null

    override val state: StateFlow<ExtensionStoreState>
    override val effects: Flow<ExtensionStoreEffect>

    /**
     * Applies a finished connection to the selected item and returns the freshest copy: the
     * selected item if it matches, else the catalog entry with the same id, else the item marked
     * as connected.
     */
    private fun applyConnectionCompleted(item: ExtensionSummary): ExtensionSummary {
        val current = mutableState.value
        val selectedMatched = current.selectedItem?.id == item.id
        // A pending detail load for the same item is superseded by the completed connection.
        val detailGeneration = if (selectedMatched) {
            cancelAsStale(detailLoadJob, "detail_load_cancelled", current.detailRequestGeneration)
            nextGeneration(current.detailRequestGeneration)
        } else {
            current.detailRequestGeneration
        }
        transition("connection_completed") { existing ->
            existing.copy(
                detailRequestGeneration = detailGeneration,
                selectedItem = if (selectedMatched) item.withCompletedConnection() else existing.selectedItem,
            )
        }
        rememberCompletedConnection(item)
        // Runs after the transition so the cached catalog reflects the updated state.
        cacheCurrentCatalog()
        val updated = mutableState.value
        updated.selectedItem?.takeIf { it.id == item.id }?.let { return it }
        return items(updated.catalog).firstOrNull { it.id == item.id }
            ?: item.withCompletedConnection()
    }

    /**
     * Does nothing unless the plugin catalog is categorized, the section exists and is loaded, it
     * has more pages, and no load for that category is already running.
     */
    private fun loadMorePluginCategory(categoryId: String) {
        val state = mutableState.value
        if (!state.usesCategorizedPluginCatalog(ExtensionKind.Plugin)) return
        val categorized = state.catalog as? ExtensionCatalogState.Categorized ?: return
        val section = categorized.sections.firstOrNull { it.category.id == categoryId } ?: return
        val loaded = section.content as? ExtensionPluginCategoryContent.Loaded ?: return
        if (!loaded.page.hasMore || loaded.loadingMore) return
        // Jobs are tracked per category id, so different categories can load more at the same
        // time.
        if (categoryLoadJobs[categoryId]?.isActive == true) return

        // The override key and generation are captured before launching, so the response is judged
        // against the state at request time.
        val pendingOverridesKey = state.mutationContextKey(ExtensionKind.Plugin)
        val generation = state.requestGeneration
        // With currentPage 2, this requests page 3 with PLUGIN_CATEGORY_PAGE_SIZE items.
        val nextPage = loaded.currentPage + 1
        transition("plugin_category_load_more_started", generation) { current ->
            updatePluginCategory(current, categoryId) { existingSection ->
                existingSection.copy(
                    content = loaded.copy(
                        loadingMore = true,
                        error = null,
                    ),
                )
            }
        }
        // The job is stored under the category id so the active check above can see it.
        categoryLoadJobs[categoryId] = storeScope.launch {
            repository.listCategoryExtensions(
                kind = ExtensionKind.Plugin,
                scope = ExtensionScope.Market,
                category = categoryId,
                page = nextPage,
                size = PLUGIN_CATEGORY_PAGE_SIZE,
                agentId = normalizedCurrentAgentId,
            )
                .onSuccess { page ->
                    if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                        // A stale response is only recorded and leaves state untouched.
                        recordStale(
                            event = "plugin_category_load_more_finished",
                            generation = generation,
                        )
                        return@onSuccess
                    }
                    val pageWithOverrides = page.withPendingOverrides(pendingOverridesKey)
                    transition("plugin_category_load_more_succeeded", generation) { current ->
                        updatePluginCategory(current, categoryId) { existingSection ->
                            val existingLoaded = existingSection.content as? ExtensionPluginCategoryContent.Loaded
                                ?: return@updatePluginCategory existingSection
                            // Page metadata comes from the new page; distinctBy keeps the first
                            // occurrence, so existing [a, b] plus new [b, c] gives [a, b, c].
                            existingSection.copy(
                                content = existingLoaded.copy(
                                    page = pageWithOverrides.copy(
                                        items = (existingLoaded.page.items + pageWithOverrides.items)
                                            .distinctBy(ExtensionSummary::id),
                                    ),
                                    currentPage = nextPage,
                                    loadingMore = false,
                                ),
                            )
                        }
                    }
                    // The cache and direct agents are refreshed only after a current, successful
                    // merge.
                    cacheCurrentCatalog()
                    primeDirectAgents(
                        kind = ExtensionKind.Plugin,
                        items = items(mutableState.value.catalog),
                    )
                }
                .onFailure { failure ->
                    if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                        recordStale(
                            event = "plugin_category_load_more_finished",
                            generation = generation,
                        )
                        return@onFailure
                    }
                    transition("plugin_category_load_more_failed", generation) { current ->
                        updatePluginCategory(current, categoryId) { existingSection ->
                            val existingLoaded = existingSection.content as? ExtensionPluginCategoryContent.Loaded
                                ?: return@updatePluginCategory existingSection
                            // Already loaded items stay; the error falls back to a fixed message
                            // when the failure has none.
                            existingSection.copy(
                                content = existingLoaded.copy(
                                    loadingMore = false,
                                    error = failure.message ?: "加载更多失败",
                                ),
                            )
                        }
                    }
                }
        }
    }

    private companion object {
        const val MAX_QUERY_LENGTH = 80
        const val PLUGIN_CATEGORY_PAGE_SIZE = 50
        val AddExtensionAction = action("add")
        val RemoveExtensionAction = action("remove")
        val UpgradePluginAction = action("upgrade")
        val BindExtensionAction = action("bind_agent")
        val UnbindExtensionAction = action("unbind_agent")
    }

}
