/*
 * Runs the state machine for an extension marketplace screen that lists plugins and MCP
 * extensions, shows their details and binds them to agents. Callers send intents through dispatch
 * into an unlimited channel. One coroutine started in init takes them one at a time and hands each
 * to handle, which starts catalog, category, detail and agent loads or install, upgrade and
 * binding mutations as jobs in a child supervisor scope. Every state change goes through
 * transition, which replaces the StateFlow value, advances a revision counter and reports to the
 * TransitionObserver. Asynchronous results compare request, detail or operation generations
 * captured at launch and are recorded as stale when those have moved on. Caches keyed by account
 * generation, and pending overrides of local mutation results, keep lists steady across reloads
 * until close cancels the whole scope.
 */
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
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.concurrent.CancellationException
import com.elroren.domain.extension.ExtensionIndustryCategory
import kotlinx.coroutines.Dispatchers
import com.elroren.domain.extension.ExtensionDetailIdentity
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import com.elroren.domain.extension.ExtensionAgentPreview


/**
 * Store behind the extension screen, with its constructor settings. accountGenerationProvider is
 * read again each time a cache key, override key or diagnostic record is built, so a changed
 * account generation makes older cache entries unreachable. currentAgentId is normalised once and
 * passed to every repository list and detail call. catalogEnabled = false stops loadCatalog from
 * doing anything. initialDetailItem opens the store already showing that item with detailLoading
 * set, and initialDetailLoadEnabled decides whether init starts its detail request or leaves it to
 * the LoadInitialDetail intent.
 */
@StabilityInferred(parameters = 0)
class ExtensionStore(
    parentScope: CoroutineScope,
    internal val repository: ExtensionRepository,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
    initialScope: ExtensionScope = ExtensionScope.Market,
    initialCapability: ExtensionCapability = ExtensionCapability.Plugin,
    initialSearching: Boolean = false,
    currentAgentId: String? = null,
    private val catalogEnabled: Boolean = true,
    private val onPluginAdded: (String) -> Unit = {},
    private val onPluginRemoved: (String) -> Unit = {},
    private val initialDetailItem: ExtensionSummary? = null,
    private val initialDetailLoadEnabled: Boolean = true
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    // Trims the agent id and turns an empty result into null, so "  a1 " becomes "a1" and a blank
    // id is treated like no agent in requests, cache keys and override keys.
    private val normalizedCurrentAgentId = currentAgentId?.trim()?.ifEmpty { null }

    // The supervisor job is a child of the parent's Job, so cancelling the parent cancels the
    // store. One failing load does not cancel its sibling jobs, and close() cancels only this
    // store's work. If the parent context has no Job, the supervisor has no parent.
    private val storeJob: CompletableJob = SupervisorJob(parentScope.coroutineContext[Job])

    // Keeps the parent's context elements, such as its dispatcher, but replaces its Job with
    // storeJob, so every launch here belongs to the store.
    private val storeScope = CoroutineScope(parentScope.coroutineContext + storeJob)

    // detailLoading starts as true only when an initial detail item is given, so the detail view
    // shows loading before startDetailLoad has run.
    internal val mutableState = MutableStateFlow(
        ExtensionStoreState(
            scope = initialScope,
            capability = initialCapability,
            searching = initialSearching,
            selectedItem = initialDetailItem,
            detailLoading = initialDetailItem != null
        )
    )

    // With unlimited capacity, trySend in dispatch does not fail for lack of room while the
    // channel is open. The single loop in init drains intents strictly in the order they were
    // sent.
    private val intents = Channel<ExtensionStoreIntent>(capacity = Channel.UNLIMITED)

    // Effects are buffered without limit, and trySend results are ignored throughout. Because
    // effects is exposed with receiveAsFlow, each effect goes to one collector only.
    private val effectChannel = Channel<ExtensionStoreEffect>(capacity = Channel.UNLIMITED)

    // Results this store applied locally (completed connections and agent bindings), grouped by
    // mutation context (account generation, kind, scope, agent) and then by binding identity.
    // withPendingOverrides re-applies them to later server pages until the server reports the same
    // values, then removes them.
    private val pendingOverrides =
        mutableMapOf<
            ExtensionMutationContextKey,
            MutableMap<ExtensionBindingIdentity, ExtensionPendingOverride>
        >()

    // Agent lists per account generation, kind and item id. Agent manager loads, direct-agent
    // priming, direct actions and binding updates fill it, and it is read to show a list at once
    // before a request returns.
    internal val agentCache = mutableMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()

    // Flat catalog pages keyed by catalogCacheKey. Only searches with a blank query have a key, so
    // filtered results are never stored here.
    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()

    // Categorized plugin catalogs with their section contents, keyed like catalogCache.
    // loadPluginCategories restores from here, and cacheCurrentCatalog writes here.
    private val categorizedCatalogCache =
        mutableMapOf<ExtensionCatalogCacheKey, ExtensionCatalogState.Categorized>()

    // At most one load job per category id is tracked. Both category loaders skip a category whose
    // job is still active, and cancelPluginCategoryLoads cancels and forgets all of them.
    private val categoryLoadJobs = mutableMapOf<String, Job>()

    // Current flat catalog or category-list request. Each loadCatalog cancels it before starting a
    // new one.
    private var loadJob: Job? = null

    // Current flat catalog next-page request. loadMore does not start a second one while it is
    // active, and loadCatalog and OpenSearch cancel it.
    private var paginationJob: Job? = null

    // Current detail request. It is replaced by startDetailLoad and cancelled when the detail is
    // closed, removal is requested from the more sheet, or a connection completes for the selected
    // item.
    private var detailLoadJob: Job? = null

    // Request that fills the bound-agent picker. It is cancelled when that picker closes or
    // reopens.
    private var useAgentLoadJob: Job? = null

    // Request for the agent manager's list. openAgents cancels any previous one before starting,
    // and CloseAgents cancels it too.
    private var agentLoadJob: Job? = null

    // The single in-flight mutation: install or remove, upgrade, agent binding or direct agent
    // action. Each of these returns early while this job is active.
    private var mutationJob: Job? = null

    // MCP risk check that runs before binding. It is cleared inside its own callbacks so that
    // mutateAgentBinding, which refuses to run while it is active, can go on.
    private var agentRiskCheckJob: Job? = null

    // Batch fetch of agent lists that primes direct-agent state. A new priming cancels it.
    private var directAgentLoadJob: Job? = null

    // Set once the initial detail load has started, so init and a later LoadInitialDetail intent
    // together start it at most once.
    private var initialDetailLoadStarted = false

    // Advanced by every applied transition and reported with each diagnostic record. It wraps to 1
    // through nextGeneration.
    private var stateRevision = 0L

    // Set by close(). After that, dispatch drops intents and transition ignores state changes from
    // callbacks that are still running.
    private var closed = false

    // Marks that the page was active at least once, so only a later reactivation triggers a
    // catalog refresh.
    private var hasBeenActive = false

    // Counter behind FirstMcpBindingOperation tokens, advanced through nextGeneration for each new
    // first MCP binding.
    private var firstMcpBindingToken = 0L

    // The one first-MCP-binding readback that may still update state. Starting a new operation
    // replaces it, which turns the older operation's readback stale.
    private var activeFirstMcpBindingOperation: FirstMcpBindingOperation? = null

    // (account generation, kind) of the latest direct-agent priming or direct action. The priming
    // loop stops when it sees that a newer call has changed this value.
    internal var directAgentCacheKey: Pair<Long, ExtensionKind>? = null

    // Read-only view of mutableState. Collectors see each value that transition stores.
    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()

    // Each collection reads the same channel, so concurrent collectors split the effects between
    // them instead of each seeing all of them.
    override val effects: Flow<ExtensionStoreEffect> = effectChannel.receiveAsFlow()

    /**
     * Applies a finished connection to the selected item and the matching catalog entry and
     * returns the freshest copy: the selected item if it matches, else the catalog entry with the
     * same id, else the item marked as connected.
     */
    private fun applyConnectionCompleted(item: ExtensionSummary): ExtensionSummary {
        val current = mutableState.value
        // Compares ids only, so a selected copy with other field values still counts as the same
        // item.
        val selectedMatched = current.selectedItem?.id == item.id
        // A pending detail load for the same item is superseded by the completed connection.
        val detailGeneration = if (selectedMatched) {
            // The detail request is cancelled and the detail generation advanced, so a response
            // already in flight cannot overwrite the connected copy set below.
            cancelAsStale(detailLoadJob, "detail_load_cancelled", current.detailRequestGeneration)
            nextGeneration(current.detailRequestGeneration)
        } else {
            current.detailRequestGeneration
        }
        // Marks every catalog entry with the same id as connected, in flat and categorized
        // catalogs, and clears detailLoading only for the selected item, since its load was just
        // cancelled.
        transition("connection_completed") { existing ->
            existing.copy(
                catalog = existing.catalog.mapItems { candidate ->
                    if (candidate.id == item.id) candidate.withCompletedConnection() else candidate
                },
                detailRequestGeneration = detailGeneration,
                detailLoading = if (selectedMatched) false else existing.detailLoading,
                selectedItem = if (selectedMatched) item.withCompletedConnection() else existing.selectedItem,
            )
        }
        // Records the connection as a pending override, so a reload that still reports the item as
        // unconnected shows it connected until the server agrees.
        rememberCompletedConnection(item)
        // Writes the patched catalog back to the cache for the current key, so restoring from the
        // cache does not bring back the old connection state.
        cacheCurrentCatalog()
        val updated = mutableState.value
        // The selected item comes first because the transition above replaced it with the
        // connected copy built from the detail data.
        updated.selectedItem?.takeIf { it.id == item.id }?.let { return it }
        return updated.catalog.items().firstOrNull { it.id == item.id }
            ?: item.withCompletedConnection()
    }

    // Loads the next page of one category in the categorized market plugin catalog and appends it.
    // It runs only when the section is Loaded, has more pages, is not already loading more, and
    // has no active category job. For example, currentPage 2 requests page 3 with size 50, and
    // existing items [a, b] plus new items [b, c] become [a, b, c]. A failure keeps the loaded
    // items and sets appendError.
    private fun loadMorePluginCategory(categoryId: String) {
        val state = mutableState.value
        if (!state.usesCategorizedPluginCatalog(ExtensionKind.Plugin)) return
        val categorized = state.catalog as? ExtensionCatalogState.Categorized ?: return
        val section = categorized.sections.firstOrNull { it.category.id == categoryId } ?: return
        val loaded = section.content as? ExtensionPluginCategoryContent.Loaded ?: return
        if (!loaded.page.hasMore || loaded.loadingMore) return
        if (categoryLoadJobs[categoryId]?.isActive == true) return

        // The override key is taken when the request starts, so the new page is reconciled against
        // the context it was requested in.
        val pendingOverridesKey = state.mutationContextKey(ExtensionKind.Plugin)
        // The request generation is captured here. Any later loadCatalog or OpenSearch advances it
        // and makes this result stale.
        val generation = state.requestGeneration
        val nextPage = loaded.currentPage + 1
        // Builds from the loaded content captured above and sets loadingMore, which blocks a
        // second load-more until this one finishes.
        transition("plugin_category_load_more_started", generation) { current ->
            current.updatePluginCategory(categoryId) { existingSection ->
                existingSection.copy(
                    content = loaded.copy(
                        loadingMore = true,
                        appendError = null,
                    ),
                )
            }
        }
        categoryLoadJobs[categoryId] = storeScope.launch {
            repository.listCategoryExtensions(
                kind = ExtensionKind.Plugin,
                scope = ExtensionScope.Market,
                categoryId = categoryId,
                page = nextPage,
                size = PLUGIN_CATEGORY_PAGE_SIZE,
                currentAgentId = normalizedCurrentAgentId,
            )
                .onSuccess { page ->
                    if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                        recordStale(
                            event = "plugin_category_load_more_finished",
                            generation = generation,
                        )
                        return@onSuccess
                    }
                    // Pending connection and binding overrides are applied to the new items before
                    // they are merged, so a lagging server page cannot undo a local change.
                    val pageWithOverrides = page.withPendingOverrides(pendingOverridesKey)
                    transition("plugin_category_load_more_succeeded", generation) { current ->
                        current.updatePluginCategory(categoryId) { existingSection ->
                            val existingLoaded = existingSection.content as? ExtensionPluginCategoryContent.Loaded
                                ?: return@updatePluginCategory existingSection
                            // The merged page keeps the new page's metadata, such as hasMore,
                            // together with the concatenated items, de-duplicated by id with the
                            // first occurrence kept.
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
                    // Caches the updated catalog and primes direct agents over every item now
                    // loaded in any category, not only the new page.
                    cacheCurrentCatalog()
                    primeDirectAgents(
                        kind = ExtensionKind.Plugin,
                        items = mutableState.value.catalog.items(),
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
                    // Failure only ends the loading-more flag and stores the error message (or a
                    // fixed fallback), and keeps the items already shown.
                    transition("plugin_category_load_more_failed", generation) { current ->
                        current.updatePluginCategory(categoryId) { existingSection ->
                            val existingLoaded = existingSection.content as? ExtensionPluginCategoryContent.Loaded
                                ?: return@updatePluginCategory existingSection
                            existingSection.copy(
                                content = existingLoaded.copy(
                                    loadingMore = false,
                                    appendError = failure.message ?: "加载更多失败",
                                ),
                            )
                        }
                    }
                }
        }
    }


    // Constants and action descriptors shared by the store's requests and its executeAction calls.
    private companion object {
        const val MAX_QUERY_LENGTH = 80

        /**
         * Page size that loadMorePluginCategory sends. loadPluginCategory passes the same value 50
         * as a literal.
         */
        const val PLUGIN_CATEGORY_PAGE_SIZE = 50

        /**
         * Descriptors from action() all use flow name "extension_management". They are passed to
         * executeAction for install, remove, upgrade and direct agent binding.
         */
        val AddExtensionAction = action("add")

        val RemoveExtensionAction = action("remove")

        val UpgradePluginAction = action("upgrade")

        @JvmField
        val BindExtensionAction = action("bind_agent")

        @JvmField
        val UnbindExtensionAction = action("unbind_agent")

        val loadCatalogAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.load-catalog",
                flowName = "loadCatalog",
            )

        val refreshCatalogAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.refresh-catalog",
                flowName = "loadCatalog(force = true)",
            )

        val loadDetailAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.load-detail",
                flowName = "loadDetail",
            )

        val installExtensionAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.install-extension",
                flowName = "install",
            )

        val bindExtensionAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.bind-extension-action",
                flowName = "bindAgent",
            )

        val unbindExtensionAction =
            ActionDescriptor(
                module = "extension",
                scene = "extension_store",
                actionType = "extension.store.unbind-extension-action",
                flowName = "unbindAgent",
            )

        /**
         * Passes module, scene, action type and the shared flow name by position.
         */
        fun action(type: String): ActionDescriptor = ActionDescriptor("extension", "extension_store", type, "extension_management")
}

    // Loads the first page of one category. The when below decides whether to run: force always
    // loads, NotRequested loads, Error loads only with retry, and anything else returns. silent
    // keeps already loaded content visible while reloading and after a failure, which is how
    // loadPluginCategories refreshes Loaded sections in place. For example, PluginCategoryVisible
    // on a Loaded section does nothing.
    private fun loadPluginCategory(categoryId: String, retry: Boolean, force: Boolean, silent: Boolean) {
        val current = mutableState.value
        val categorized = current.catalog as? ExtensionCatalogState.Categorized ?: return
        if (!current.usesCategorizedPluginCatalog(ExtensionKind.Plugin)) return

        val context = current.mutationContextKey(ExtensionKind.Plugin)
        val section = categorized.sections.firstOrNull { it.category.id == categoryId } ?: return
        // Only non-null when the section already has pages. Silent mode reads it to decide whether
        // there is content to keep.
        val loadedContent = section.content as? ExtensionPluginCategoryContent.Loaded
        when {
            force ||
                section.content is ExtensionPluginCategoryContent.NotRequested ||
                retry && section.content is ExtensionPluginCategoryContent.Error -> Unit
            else -> return
        }
        // Checked even when force is set, so a category with a running job is never loaded twice
        // at once.
        if (categoryLoadJobs[categoryId]?.isActive == true) return

        val generation = current.requestGeneration
        // In silent mode with loaded content, the section keeps its current pages. Otherwise it
        // shows Loading.
        transition("plugin_category_load_started", generation) { storeState ->
            storeState.updatePluginCategory(categoryId) {
                it.copy(
                    content = if (silent && loadedContent != null) {
                        loadedContent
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
                val effectivePage = page.withPendingOverrides(context)
                transition("plugin_category_load_succeeded", generation) { storeState ->
                    storeState.updatePluginCategory(categoryId) {
                        // A new Loaded value built from the first page replaces whatever pages the
                        // section had before.
                        it.copy(content = ExtensionPluginCategoryContent.Loaded(effectivePage))
                    }
                }
                cacheCurrentCatalog()
                // Priming covers every item loaded in any category, so direct-agent state reflects
                // the whole visible catalog.
                primeDirectAgents(ExtensionKind.Plugin, mutableState.value.catalog.items())
            }.onFailure { error ->
                if (!isCurrentPluginCategoryRequest(generation, categoryId)) {
                    recordStale("plugin_category_load_finished", generation)
                    return@onFailure
                }
                // A silent reload that fails keeps the previous pages. Otherwise the section shows
                // an Error with the failure message or a fixed fallback.
                transition("plugin_category_load_failed", generation) { storeState ->
                    storeState.updatePluginCategory(categoryId) {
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

    // Stores the result of a successful bind or unbind as a pending agent-binding override for the
    // current context. It is called after the binding transition, so the agentCount read from the
    // catalog or selection already includes the change. Any connection override for the same
    // identity is kept. Skill capability has no repository kind and records nothing.
    private fun rememberAgentBinding(item: ExtensionSummary, agent: ExtensionAgent, bound: Boolean) {
        val current = mutableState.value
        val kind = current.capability.repositoryKind ?: return
        // Looks for the freshest copy in the catalog first, then in the selected item, then falls
        // back to the argument.
        val latest = current.catalog.items().firstOrNull { it.id == item.id }
            ?: current.selectedItem.takeIf { it?.id == item.id }
            ?: item
        val key = current.mutationContextKey(kind)
        val identity = item.bindingIdentity()
        val pendingByIdentity = pendingOverrides.getOrPut(key) { mutableMapOf() }
        val pending = pendingByIdentity[identity]
        val override = ExtensionAgentBindingOverride(agent, bound, latest.agentCount)
        pendingByIdentity[identity] = (pending ?: ExtensionPendingOverride()).copy(agentBinding = override)
    }

    // Returns the state with one agent's binding changed for the target item. previousCount takes
    // the larger of the item's agentCount and the number of bound agents in the loaded list. For
    // example, a count of 2 with 3 bound in the list gives 3. Binding an agent that was not bound
    // gives 4, unbinding a bound one gives 2, and an unchanged bound flag keeps 3. An agent
    // missing from the list counts as changed.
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
        val previousCount = maxOf(target.agentCount, currentAgents.count { it.bound })
        val nextCount = when {
            previouslyBound == bound -> previousCount
            // The increment stops at Int.MAX_VALUE and the decrement stops at 0, so the count
            // neither overflows nor goes negative.
            bound && previousCount < Int.MAX_VALUE -> previousCount + 1
            !bound -> (previousCount - 1).coerceAtLeast(0)
            else -> previousCount
        }
        // Binding also marks the item installed and enabled. Unbinding leaves both flags as they
        // were.
        val updatedTarget = target
            .withAgentBindingOverride(ExtensionAgentBindingOverride(agent, bound, nextCount))
            .copy(
                installed = target.installed || bound,
                enabled = target.enabled || bound,
            )
        // The cache entry is rewritten only when a loaded list exists, so an empty list is never
        // stored here as the item's agents.
        val cacheKey = ExtensionAgentCacheKey(accountGenerationProvider(), kind, target.id)
        if (currentAgents.isNotEmpty()) agentCache[cacheKey] = updatedAgents
        return state.copy(
            catalog = state.catalog.mapItems() { candidate ->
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

    // Reconciles one server item with its pending override, and removes override entries once the
    // server agrees. Only the first identity whose matches accepts the item is used. A connection
    // override whose values the item already shows is dropped. Otherwise the item is patched. A
    // binding override is applied while the server's agentCount differs. With equal counts, it is
    // dropped if the server's bound previews agree on the agent and applied otherwise. This
    // function changes pendingOverrides as a side effect.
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
                pending = pending.copy(connection = null)
            } else {
                result = item.copy(
                    connected = override.connected,
                    authorizationRequired = override.authorizationRequired,
                )
            }
        }
        // The binding check reads the unpatched server item but applies the override on top of
        // result, so a connection patch from above is kept.
        pending.agentBinding?.let { override ->
            if (item.agentCount != override.agentCount) {
                result = result.withAgentBindingOverride(override)
            } else if (item.boundAgents.any { it.id == override.agent.id } == override.bound) {
                pending = pending.copy(agentBinding = null)
            } else {
                result = result.withAgentBindingOverride(override)
            }
        }
        // An identity with no remaining override is removed, and a context with no identities left
        // is removed too, so resolved overrides stop matching later pages.
        if (pending.connection == null && pending.agentBinding == null) {
            overrides.remove(identity)
        } else {
            overrides[identity] = pending
        }
        if (overrides.isEmpty()) pendingOverrides.remove(context)
        return result
    }

    // Starts the intent loop first, then the initial work. A store with an initial detail item
    // loads its detail when that load is enabled and otherwise waits for LoadInitialDetail.
    // Without a detail item, a Retry intent is queued so the catalog loads through the normal
    // loop.
    init {
        storeScope.launch {
            // Runs until close() closes the channel. handle does not suspend, so each intent runs
            // up to its first launch before the next one is taken.
            for (intent in intents) {
                handle(intent)
            }
        }
        if (initialDetailItem != null && initialDetailLoadEnabled) {
            startInitialDetailLoad(initialDetailItem)
        } else if (catalogEnabled && initialDetailItem == null) {
            dispatch(ExtensionStoreIntent.Retry)
        }
    }

    override fun dispatch(intent: ExtensionStoreIntent) {
        // After close the intent is dropped. Before that, the unlimited channel accepts it and the
        // trySend result is not checked.
        if (!closed) intents.trySend(intent)
    }

    // Runs once. Closing intents ends the loop, closing effects completes the collectors, and
    // cancelling storeJob stops every outstanding load and mutation. The closed flag also makes
    // later transition calls do nothing.
    override fun close() {
        if (closed) return
        closed = true
        intents.close()
        effectChannel.close()
        storeJob.cancel()
    }

    // Records connected = true without authorization required as a pending override for the item
    // in the current context, and keeps any binding override for the same identity. Skill
    // capability returns without recording.
    private fun rememberCompletedConnection(item: ExtensionSummary) {
        val state = mutableState.value
        val kind = state.capability.repositoryKind ?: return
        val contextKey = state.mutationContextKey(kind)
        val identity = item.bindingIdentity()
        pendingOverrides
            .getOrPut(contextKey) { mutableMapOf() }[identity] =
            (pendingOverrides[contextKey]?.get(identity) ?: ExtensionPendingOverride())
                .copy(connection = ExtensionConnectionOverride(connected = true, authorizationRequired = false))
    }

    // Routes each intent to state updates and to the loaders and mutations below. Several branches
    // first check a precondition in the current state and return when it fails.
    private fun handle(intent: ExtensionStoreIntent) {
        when (intent) {
            is ExtensionStoreIntent.SetPageActive -> {
                // An unchanged value returns at once, so repeated intents with the same value
                // produce no transition or refresh.
                if (mutableState.value.pageActive == intent.active) return

                // Reactivating a page that was active before refreshes the catalog.
                val refresh = intent.active && hasBeenActive
                if (intent.active) hasBeenActive = true
                transition(if (intent.active) "page_activated" else "page_deactivated") {
                    it.copy(pageActive = intent.active)
                }
                // Refreshes only on reactivation, only when the store was not opened for an
                // initial detail item, and only for capabilities with a repository kind.
                // preserveContent keeps the flat page on screen while it reloads.
                if (refresh && initialDetailItem == null && mutableState.value.capability.repositoryKind != null) {
                    loadCatalog(preserveContent = true)
                }
            }
            is ExtensionStoreIntent.SelectScope -> {
                // The searching flag is kept, and the query is kept only while searching. Every
                // sheet, picker, pending confirmation and agent state is cleared because it
                // belonged to the previous scope's items.
                val searching = mutableState.value.searching
                transition("scope_selected") {
                    it.copy(
                        scope = intent.scope,
                        searching = searching,
                        query = if (searching) it.query else "",
                        selectedItem = null,
                        moreItem = null,
                        agentItem = null,
                        useAgentItem = null,
                        removalItem = null,
                        pendingMcpRiskAgent = null,
                        pendingCloudPhoneRemovalAgent = null,
                        agentState = ExtensionAgentState.Idle,
                        useAgents = emptyList(),
                        directAgentState = ExtensionDirectAgentState.Idle,
                        directAgentBindings = emptyMap(),
                    )
                }
                loadCatalog()
            }
            is ExtensionStoreIntent.SelectCapability -> {
                // Changing capability also leaves search mode and clears the query.
                // skillActivationGeneration advances each time Skill is selected, even when Skill
                // was already the capability.
                transition("capability_selected") {
                    it.copy(
                        capability = intent.capability,
                        query = "",
                        searching = false,
                        selectedItem = null,
                        moreItem = null,
                        agentItem = null,
                        useAgentItem = null,
                        removalItem = null,
                        pendingMcpRiskAgent = null,
                        pendingCloudPhoneRemovalAgent = null,
                        agentState = ExtensionAgentState.Idle,
                        useAgents = emptyList(),
                        directAgentState = ExtensionDirectAgentState.Idle,
                        directAgentBindings = emptyMap(),
                        skillActivationGeneration = if (intent.capability == ExtensionCapability.Skill) {
                            nextGeneration(it.skillActivationGeneration)
                        } else {
                            it.skillActivationGeneration
                        },
                    )
                }
                loadCatalog()
            }
            ExtensionStoreIntent.OpenSearch -> {
                // For plugins, opening search cancels catalog, pagination and category loads and
                // advances the request generation without starting a new load, so late responses
                // are recorded as stale and the current catalog stays visible until a query
                // arrives. MCP search loads at once with the current query. Other capabilities
                // only set the flag.
                val current = mutableState.value
                if (current.capability == ExtensionCapability.Plugin) {
                    cancelAsStale(loadJob, "catalog_load_cancelled", current.requestGeneration)
                    cancelAsStale(paginationJob, "catalog_load_more_cancelled", current.requestGeneration)
                    cancelPluginCategoryLoads(current.requestGeneration)
                    val generation = nextGeneration(current.requestGeneration)
                    transition("search_opened", generation) {
                        it.copy(searching = true, requestGeneration = generation)
                    }
                } else {
                    transition("search_opened") { it.copy(searching = true) }
                    if (current.capability == ExtensionCapability.Mcp) {
                        loadCatalog()
                    }
                }
            }
            ExtensionStoreIntent.CloseSearch -> {
                // Closing search clears the query and reloads. For plugins in the market scope,
                // that brings back the categorized catalog.
                transition("search_closed") {
                    it.copy(searching = false, query = "")
                }
                loadCatalog()
            }
            is ExtensionStoreIntent.UpdateQuery -> {
                // Each query change starts a new load. loadCatalog cancels the previous request
                // and advances the generation, so only the latest query's result is applied.
                transition("query_updated") { it.copy(query = intent.query) }
                loadCatalog()
            }
            ExtensionStoreIntent.Retry -> loadCatalog()
            ExtensionStoreIntent.LoadMore -> loadMore()
            is ExtensionStoreIntent.PluginCategoryVisible ->
                loadPluginCategory(intent.categoryId, retry = false, force = false, silent = false)
            is ExtensionStoreIntent.RetryPluginCategory ->
                loadPluginCategory(intent.categoryId, retry = true, force = false, silent = false)
            is ExtensionStoreIntent.LoadMorePluginCategory ->
                loadMorePluginCategory(intent.categoryId)
            is ExtensionStoreIntent.OpenItem -> {
                // Opening an item is ignored while the more sheet is open.
                if (mutableState.value.moreItem != null) return
                openDetail(intent.item)
            }
            ExtensionStoreIntent.LoadInitialDetail -> {
                initialDetailItem?.let(::startInitialDetailLoad)
            }
            is ExtensionStoreIntent.QuickAdd -> {
                // Decision order: items that need a desktop connection stop here. Contexts that
                // require the store agent picker open it. When openAgentsAfterAdd is set, or when
                // an installed MCP needs no authorization (the && terms group before the ||), the
                // picker opens or the direct agent action runs. Items that are not installed get
                // installed. Anything else does nothing.
                if (requireDesktopConnection(intent.item)) return
                when {
                    mutableState.value.requiresStoreAgentPicker() -> openAgents(intent.item)
                    intent.openAgentsAfterAdd ||
                        mutableState.value.capability == ExtensionCapability.Mcp &&
                        intent.item.installed &&
                        !intent.item.authorizationRequired -> {
                        if (intent.forceAgentPicker) {
                            openAgents(intent.item)
                        } else {
                            performAgentAction(intent.item)
                        }
                    }
                    !intent.item.installed -> mutateInstalled(intent.item, true)
                    else -> Unit
                }
            }
            is ExtensionStoreIntent.ConnectionCompleted -> {
                // Works with the freshest connected copy, so the bind that may follow sees
                // connected = true.
                val item = applyConnectionCompleted(intent.item)
                if (intent.bindAfterConnection) {
                    if (
                        intent.forceAgentPicker ||
                        mutableState.value.requiresStoreAgentPicker()
                    ) {
                        openAgents(item)
                    } else {
                        performAgentAction(item)
                    }
                }
            }
            is ExtensionStoreIntent.OpenMore -> transition("more_sheet_opened") {
                it.copy(
                    moreItem = intent.item,
                    moreCapability = it.capability,
                    moreRequestGeneration = nextGeneration(it.moreRequestGeneration),
                )
            }
            // Does nothing while moreDetailExiting is already set. Otherwise it clears the sheet
            // and sets moreDetailExiting only if a sheet was actually open.
            ExtensionStoreIntent.CloseMore -> transition("more_sheet_closed") {
                if (it.moreDetailExiting) return@transition it
                it.copy(
                    moreItem = null,
                    moreCapability = null,
                    moreDetailOpen = false,
                    moreDetailExiting = it.moreItem != null,
                )
            }
            // Only sets moreDetailOpen for navigation, with no detail request. OpenMoreDetail
            // below also loads the detail.
            ExtensionStoreIntent.SelectMoreDetailForNavigation -> {
                if (mutableState.value.moreItem == null) return
                transition("more_sheet_detail_selected") {
                    it.copy(moreDetailOpen = true)
                }
            }
            ExtensionStoreIntent.OpenMoreDetail -> {
                val item = mutableState.value.moreItem ?: return
                transition("more_sheet_detail_selected") { it.copy(moreDetailOpen = true) }
                openDetail(item)
            }
            // The sheet closes before the desktop-connection check, so it closes even when the
            // bound-agent picker is not opened.
            ExtensionStoreIntent.OpenMoreAgents -> {
                val item = mutableState.value.moreItem ?: return
                transition("more_sheet_agents_selected") {
                    it.copy(moreItem = null, moreCapability = null)
                }
                if (requireDesktopConnection(item)) return
                useItemBoundAgents(item)
            }
            ExtensionStoreIntent.UpgradeMorePlugin -> {
                val item = mutableState.value.moreItem ?: return
                transition("more_sheet_upgrade_selected") {
                    it.copy(moreItem = null, moreCapability = null)
                }
                upgradePlugin(item)
            }
            // Cancels any detail load and advances the detail generation, so an in-flight detail
            // response cannot replace the item under the confirmation. For MCP, a non-null
            // mcpRemovalBlockMessage closes the sheet and emits an error Feedback instead.
            // Otherwise the item becomes both the selected item and the removal item.
            ExtensionStoreIntent.RequestMoreRemoval -> {
                val item = mutableState.value.moreItem ?: return
                cancelAsStale(
                    detailLoadJob,
                    "detail_load_cancelled",
                    mutableState.value.detailRequestGeneration,
                )
                val generation = nextGeneration(mutableState.value.detailRequestGeneration)
                val blockedMessage =
                    if (mutableState.value.capability == ExtensionCapability.Mcp) {
                        mcpRemovalBlockMessage(item)
                    } else {
                        null
                    }
                if (blockedMessage != null) {
                    transition("more_sheet_removal_blocked", generation) {
                        it.copy(moreItem = null, moreCapability = null, detailRequestGeneration = generation)
                    }
                    effectChannel.trySend(
                        ExtensionStoreEffect.Feedback(isError = true, message = blockedMessage),
                    )
                    return
                }
                transition("more_sheet_removal_requested", generation) {
                    it.copy(
                        moreItem = null,
                        moreCapability = null,
                        selectedItem = item,
                        detailRequestGeneration = generation,
                        removalItem = item,
                    )
                }
            }
            ExtensionStoreIntent.RetryDetail -> mutableState.value.selectedItem?.let(::openDetail)
            ExtensionStoreIntent.CloseDetail -> closeDetail()
            // Runs the direct agent action for the selected item unless that item needs a desktop
            // connection.
            ExtensionStoreIntent.OpenAgents ->
                mutableState.value.selectedItem
                    ?.takeIf { !requireDesktopConnection(it) }
                    ?.let(::performAgentAction)
            // A null agentItem makes openAgents only cancel its running load and return.
            ExtensionStoreIntent.RetryAgents -> openAgents(mutableState.value.agentItem)
            // Cancels the agent list load and the risk check, and clears the pending
            // confirmations. agentState itself is left as it was.
            ExtensionStoreIntent.CloseAgents -> {
                cancelAsStale(agentLoadJob, "agent_list_cancelled", mutableState.value.requestGeneration)
                cancelAsStale(
                    agentRiskCheckJob,
                    "agent_binding_risk_check_cancelled",
                    mutableState.value.requestGeneration,
                )
                agentRiskCheckJob = null
                transition("agent_manager_closed") {
                    it.copy(
                        agentItem = null,
                        pendingMcpRiskAgent = null,
                        pendingCloudPhoneRemovalAgent = null,
                    )
                }
            }
            ExtensionStoreIntent.OpenUseAgents -> mutableState.value.selectedItem?.let(::useItemBoundAgents)
            ExtensionStoreIntent.CloseUseAgents -> {
                useAgentLoadJob?.cancel()
                useAgentLoadJob = null
                transition("bound_agent_picker_closed") {
                    it.copy(useAgentItem = null, useAgents = emptyList())
                }
            }
            is ExtensionStoreIntent.RequestInstalledChange ->
                requestInstalledChange(intent.installed)
            // The removal block is checked again at confirmation time, because the item may have
            // changed since the confirmation opened.
            ExtensionStoreIntent.ConfirmRemoval -> {
                val item = mutableState.value.removalItem ?: return
                val blockedMessage =
                    if (mutableState.value.capability == ExtensionCapability.Mcp) {
                        mcpRemovalBlockMessage(item)
                    } else {
                        null
                    }
                if (blockedMessage != null) {
                    transition("removal_blocked") { it.copy(removalItem = null) }
                    effectChannel.trySend(
                        ExtensionStoreEffect.Feedback(isError = true, message = blockedMessage),
                    )
                    return
                }
                mutateInstalled(item, false)
            }
            ExtensionStoreIntent.CancelRemoval -> {
                // While a mutation is running, cancelling is refused and recorded as stale, so the
                // confirmation stays open until the mutation finishes.
                if (mutationJob?.isActive == true) {
                    recordStale(
                        "removal_cancel_rejected_pending",
                        mutableState.value.requestGeneration,
                    )
                    return
                }
                transition("removal_cancelled") { it.copy(removalItem = null) }
            }
            is ExtensionStoreIntent.SetAgentBinding ->
                requestAgentBinding(intent.agent, intent.bound)
            ExtensionStoreIntent.ConfirmMcpRiskBinding -> {
                // Binds the agent that the risk check stored. The confirmation is cleared first,
                // so a repeated confirm finds no agent and returns.
                val agent = mutableState.value.pendingMcpRiskAgent ?: return
                transition("agent_binding_risk_confirmation_confirmed") {
                    it.copy(pendingMcpRiskAgent = null)
                }
                mutateAgentBinding(agent, true)
            }
            ExtensionStoreIntent.CancelMcpRiskBinding -> {
                transition("agent_binding_risk_confirmation_cancelled") {
                    it.copy(pendingMcpRiskAgent = null)
                }
            }
            // Checks the last-agent condition again and then removes the whole item with
            // cascadeLastAgentRemoval, which closes its detail and agent manager on success.
            ExtensionStoreIntent.ConfirmCloudPhoneLastAgentRemoval -> {
                val state = mutableState.value
                val agent = state.pendingCloudPhoneRemovalAgent ?: return
                val summary = state.agentItem ?: return
                if (!isLastCloudPhoneAgentBinding(state, agent)) return
                transition("cloud_phone_last_agent_removal_confirmed") {
                    it.copy(pendingCloudPhoneRemovalAgent = null)
                }
                mutateInstalled(summary, false, cascadeLastAgentRemoval = true)
            }
            ExtensionStoreIntent.CancelCloudPhoneLastAgentRemoval -> {
                transition("cloud_phone_last_agent_removal_cancelled") {
                    it.copy(pendingCloudPhoneRemovalAgent = null)
                }
            }
        }
    }

    // Cancels every category load and records each active one as stale. Active ids are collected
    // before cancelling because cancel turns isActive false. Only those categories that were still
    // Loading go back to NotRequested, so a silently reloading Loaded section keeps its pages. The
    // map is cleared, and there is no transition when nothing was active.
    private fun cancelPluginCategoryLoads(generation: Long) {
        val activeCategoryIds = categoryLoadJobs
            .filterValues(Job::isActive)
            .keys
            .toSet()
        categoryLoadJobs.values.forEach { job ->
            cancelAsStale(job, "plugin_category_load_cancelled", generation)
        }
        categoryLoadJobs.clear()
        if (activeCategoryIds.isEmpty()) return
        transition("plugin_category_load_cancelled", generation) { state ->
            activeCategoryIds.fold(state) { current, categoryId ->
                current.updatePluginCategory(categoryId) { section ->
                    // Only categories that were mid-load go back to NotRequested. Loaded or failed
                    // ones keep their content.
                    if (section.content == ExtensionPluginCategoryContent.Loading) {
                        section.copy(content = ExtensionPluginCategoryContent.NotRequested)
                    } else {
                        section
                    }
                }
            }
        }
        cacheCurrentCatalog()
    }

    // Finishes the first binding of an MCP that had no asset id. It lists the MCP catalog again in
    // the scope and query captured by the operation, to find the item's asset id. A stale
    // operation, a cancelled or failed request, or anything other than exactly one match ends in
    // finishFirstMcpBindingReadbackWithoutIdentity. On success the resolved item replaces matching
    // catalog entries and cache entries, the detail reopens if it still shows this item, and
    // InstallSucceeded is emitted.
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
            // Other throwables become a failed result and end in the without-identity path below.
            Result.failure(error)
        }
        // A failed Result that wraps a cancellation is treated like a thrown one.
        val cancellation = readback.exceptionOrNull() as? CancellationException
        if (cancellation != null) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            throw cancellation
        }
        val readbackPage = readback.getOrNull()
        // The override key comes from the operation's captured context, not the current state, so
        // the overrides of the context the binding was made in are applied.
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
        // Currency is checked again because the state may have changed while the readback request
        // was suspended.
        if (resolvedItem == null || !isFirstMcpBindingOperationCurrent(operation)) {
            finishFirstMcpBindingReadbackWithoutIdentity(operation)
            return
        }
        // Clears the operation before changing state, so it cannot be completed twice.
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
        // The detail reopens only while the screen still shows MCP with the same scope and query,
        // and the selected item matches the operation's identity.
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

    // Primes direct-agent state by fetching agent lists for items that are not cached yet. When
    // every item is cached, state is restored at once from the first item's list. Otherwise the
    // previous priming is cancelled, the state shows Loading, and lists are fetched one item at a
    // time. Failed fetches are skipped. For example, with items [a, b] where only a is cached,
    // only b is fetched, and the final state comes from a's list.
    private fun primeDirectAgents(kind: ExtensionKind, items: List<ExtensionSummary>) {
        // Nothing happens for an empty list or in the contexts that always use the store agent
        // picker.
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
                state.primeDirectAgentsLoaded(cachedAgents, kind, items, accountGeneration)
            }
            return
        }
        directAgentLoadJob?.cancel()
        directAgentCacheKey = cacheKey
        transition("direct_agent_load_started") { state ->
            state.primeDirectAgentsLoading()
        }
        directAgentLoadJob = storeScope.launch {
            for (item in missingItems) {
                val agents = repository.listAgents(kind, item.id).getOrNull() ?: continue
                // Checked after each response. A newer priming or direct action changes the key,
                // and then this loop stops without its final transition.
                if (directAgentCacheKey != cacheKey) return@launch
                agentCache[ExtensionAgentCacheKey(accountGeneration, kind, item.id)] = agents
            }
            // If the first item's fetch failed, its list is empty and there is no sole agent.
            // performAgentAction then opens the picker instead of acting directly.
            val firstAgents = agentCache[ExtensionAgentCacheKey(accountGeneration, kind, items.first().id)]
                ?.withBoundPreviews(items.first())
                .orEmpty()
            transition("direct_agent_load_finished") { state ->
                state.primeDirectAgentsLoaded(firstAgents, kind, items, accountGeneration)
            }
        }
    }

    // Returns true when the item needs a desktop connection. In that case it also clears
    // detailLoading and emits DesktopConnectionRequired, so callers only need to return.
    private fun requireDesktopConnection(item: ExtensionSummary): Boolean {
        if (!item.requiresDesktopConnection()) return false
        transition("desktop_connection_required") { state -> state.copy(detailLoading = false) }
        effectChannel.trySend(ExtensionStoreEffect.DesktopConnectionRequired(item))
        return true
    }

    // Entry point for every catalog load. It cancels catalog, pagination and category jobs and
    // advances the request generation, for example from 7 to 8, so responses tagged 7 are recorded
    // as stale. Skill content has no repository kind. Market plugins without search use the
    // categorized loader, and everything else uses the flat loader.
    private fun loadCatalog(
        onFlatCatalogLoaded: ((ExtensionPage) -> Unit)? = null,
        preserveContent: Boolean = false,
    ) {
        if (!catalogEnabled) return
        val snapshot = mutableState.value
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

    // Loads the flat catalog for the captured snapshot. A page already on screen (with
    // preserveContent) or a cached page is shown at once, and the event name shows whether this is
    // a first load or a refresh. A success applies overrides, updates the cache, primes direct
    // agents and calls onLoaded. A failure shows an Error only when nothing was shown before.
    private fun loadFlatCatalog(
        snapshot: ExtensionStoreState,
        kind: ExtensionKind,
        generation: Long,
        onLoaded: ((ExtensionPage) -> Unit)?,
        preserveContent: Boolean,
    ) {
        val extensionKind = kind
        val requestGeneration = generation
        val cacheKey = snapshot.catalogCacheKey(extensionKind)
        val mutationKey = snapshot.mutationContextKey(extensionKind)
        // Prefer the page already on screen, then fall back to the cached one.
        val cachedPage = (if (preserveContent) {
            (snapshot.catalog as? ExtensionCatalogState.Loaded)?.page
        } else {
            null
        }) ?: if (cacheKey != null) {
            catalogCache[cacheKey]
        } else {
            null
        }
        transition(if (cachedPage == null) {
            "catalog_load_started"
        } else {
            "catalog_cache_restored"
        }, requestGeneration) { current: ExtensionStoreState ->
            current.copy(
                catalog = if (cachedPage != null) {
                    ExtensionCatalogState.Loaded(cachedPage)
                } else {
                    ExtensionCatalogState.Loading
                },
                requestGeneration = requestGeneration,
            )
        }
        // The request uses the snapshot's scope and query, which is what the generation captured
        // above belongs to.
        this.loadJob = this.storeScope.launch {
            // Non-cancellation throwables become a failed result so they reach the failure branch.
            // Cancellation is rethrown so the replaced job ends quietly.
            val result = try {
                repository.listExtensions(
                    extensionKind,
                    snapshot.catalogScope(),
                    snapshot.query,
                    currentAgentId = normalizedCurrentAgentId,
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Checked before any state change, so a result from an older query or scope never
            // replaces the current catalog.
            if (mutableState.value.requestGeneration != requestGeneration) {
                recordStale("catalog_load_finished", requestGeneration)
                return@launch
            }
            result.fold(
                onSuccess = { page ->
                    val item = page.withPendingOverrides(mutationKey)
                    if (cacheKey != null) {
                        catalogCache[cacheKey] = item
                    }
                    transition(if (cachedPage == null) {
                        "catalog_load_succeeded"
                    } else {
                        "catalog_refresh_succeeded"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        current.copy(catalog = ExtensionCatalogState.Loaded(item))
                    }
                    primeDirectAgents(extensionKind, item.items)
                    onLoaded?.invoke(item)
                },
                onFailure = { error ->
                    transition(if (cachedPage == null) {
                        "catalog_load_failed"
                    } else {
                        "catalog_refresh_failed"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        // A refresh failure keeps the content already shown.
                        if (cachedPage == null) {
                            // The fallback message is used only when the error has no message.
                            current.copy(catalog = ExtensionCatalogState.Error(error.message ?: "\u6269\u5c55\u52a0\u8f7d\u5931\u8d25"))
                        } else {
                            current
                        }
                    }
                },
            )
        }
    }

    // Loads the category list of the market plugin catalog. A cached categorized catalog is shown
    // at once, and the request asks for categories in the market scope. On success, sections
    // present before keep their content under the server's new category data and order, dropped
    // categories disappear, and new ones start NotRequested. Sections that were Loaded are then
    // reloaded silently.
    private fun loadPluginCategories(snapshot: ExtensionStoreState, kind: ExtensionKind, generation: Long) {
        val extensionKind = kind
        val requestGeneration = generation
        // catalogCacheKey returns null only for a non-blank query, and the categorized catalog
        // requires a blank query, so the key exists here.
        val cacheKey = requireNotNull(snapshot.catalogCacheKey(extensionKind))
        val stateBefore = this.categorizedCatalogCache[cacheKey]
        transition(if (stateBefore == null) {
            "plugin_categories_load_started"
        } else {
            "plugin_categories_cache_restored"
        }, requestGeneration) { current: ExtensionStoreState ->
            current.copy(catalog = stateBefore ?: ExtensionCatalogState.Loading, requestGeneration = requestGeneration)
        }
        this.loadJob = this.storeScope.launch {
            val result = try {
                repository.listIndustryCategories(extensionKind, ExtensionScope.Market)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            if (mutableState.value.requestGeneration != requestGeneration) {
                recordStale("plugin_categories_load_finished", requestGeneration)
                return@launch
            }
            result.fold(
                onSuccess = { item ->
                    val existingSections = (mutableState.value.catalog as? ExtensionCatalogState.Categorized)?.sections ?: emptyList()
                    val existingLookup = existingSections.associateBy { section -> section.category.id }
                    // Keep already loaded section content for categories that are still present.
                    val mergedSections = item.map { category: ExtensionIndustryCategory ->
                        existingLookup[category.id]?.copy(category = category) ?: ExtensionPluginCategorySection(category)
                    }
                    val categorizedCatalog = ExtensionCatalogState.Categorized(mergedSections)
                    val sectionsToHydrate = categorizedCatalog.sections.mapNotNull { element: ExtensionPluginCategorySection ->
                        element.category.id.takeIf { element.content is ExtensionPluginCategoryContent.Loaded }
                    }
                    categorizedCatalogCache[cacheKey] = categorizedCatalog
                    transition(if (stateBefore == null) {
                        "plugin_categories_load_succeeded"
                    } else {
                        "plugin_categories_refresh_succeeded"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        current.copy(catalog = categorizedCatalog)
                    }
                    primeDirectAgents(extensionKind, categorizedCatalog.items())
                    sectionsToHydrate.forEach { categoryId: String ->
                        loadPluginCategory(categoryId, retry = false, force = true, silent = true)
                    }
                },
                onFailure = { error ->
                    transition(if (stateBefore == null) {
                        "plugin_categories_load_failed"
                    } else {
                        "plugin_categories_refresh_failed"
                    }, requestGeneration) { current: ExtensionStoreState ->
                        if (stateBefore == null) {
                            current.copy(catalog = ExtensionCatalogState.Error(error.message ?: "\u63d2\u4ef6\u5206\u7c7b\u52a0\u8f7d\u5931\u8d25"))
                        } else {
                            current
                        }
                    }
                },
            )
        }
    }

    // Returns the state where this category shows Loading, unless loadingMore is set and loaded
    // content exists, in which case that content is kept unchanged.
    private fun updatePluginCategoryState(
        categoryId: String,
        loadingMore: Boolean,
        existingLoaded: ExtensionPluginCategoryContent.Loaded?,
        state: ExtensionStoreState,
    ): ExtensionStoreState {
        return state.updatePluginCategory(categoryId) { pluginCategorySection: ExtensionPluginCategorySection ->
            val payload2 = if (!loadingMore || existingLoaded == null) {
                ExtensionPluginCategoryContent.Loading
            } else {
                existingLoaded
            }
            pluginCategorySection.copy(content = payload2)
        }
    }

    // Returns the state where this category's loaded content is marked as loading more, with any
    // append error cleared.
    private fun updateMorePluginCategoryState(
        categoryId: String,
        existingLoaded: ExtensionPluginCategoryContent.Loaded,
        state: ExtensionStoreState,
    ): ExtensionStoreState {
        return state.updatePluginCategory(categoryId) { pluginCategorySection: ExtensionPluginCategorySection ->
            pluginCategorySection.copy(content = existingLoaded.copy(loadingMore = true, appendError = null))
        }
    }

    // A category response is current only if the request generation is unchanged and the
    // categorized catalog still contains that category. A flat catalog or a missing category makes
    // it stale.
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

    // Appends the next page of the flat catalog. It needs a Loaded catalog with more pages, no
    // load-more in progress and no active pagination job. For example, currentPage 1 requests page
    // 2 and merges items de-duplicated by id. The request uses the scope and query of the state at
    // call time.
    private fun loadMore() {
        val state = mutableState.value
        val loadedCatalog = state.catalog as? ExtensionCatalogState.Loaded ?: return
        val repositoryKind = state.capability.repositoryKind ?: return
        if (!loadedCatalog.page.hasMore || loadedCatalog.loadingMore) return
        val activePaginationJob = paginationJob
        if (activePaginationJob != null && activePaginationJob.isActive) return

        val contextKey = state.mutationContextKey(repositoryKind)
        val pageToLoad = loadedCatalog.currentPage + 1
        val requestGeneration = state.requestGeneration

        transition(
            event = "catalog_load_more_started",
            generation = requestGeneration,
        ) { current ->
            current.copy(catalog = loadedCatalog.copy(loadingMore = true, appendError = null))
        }
        paginationJob = storeScope.launch {
            val result = repository.listExtensions(
                repositoryKind,
                state.catalogScope(),
                state.query,
                pageToLoad,
                currentAgentId = normalizedCurrentAgentId,
            )
            result.fold(
                onSuccess = { nextPage ->
                    if (mutableState.value.requestGeneration != requestGeneration) {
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
                        current.copy(
                            catalog = currentLoaded.copy(
                                loadingMore = false,
                                appendError = error.message ?: "加载更多失败",
                            ),
                        )
                    }
                },
            )
        }
    }

    // Detail opening always goes through startDetailLoad.
    private fun openDetail(item: ExtensionSummary) {
        startDetailLoad(item)
    }

    // The flag is set before loading, so only the first call starts the initial detail.
    private fun startInitialDetailLoad(item: ExtensionSummary) {
        if (initialDetailLoadStarted) return
        initialDetailLoadStarted = true
        startDetailLoad(item)
    }

    // Opens the detail for an item and requests its full data. Any earlier detail job is cancelled
    // as replaced, even when the capability has no repository kind and the method then returns.
    // The detail generation advances and any pending removal confirmation is cleared. The response
    // is applied only if the same item is still selected under the same generation. A failure
    // shows the capability's detail error message.
    private fun startDetailLoad(item: ExtensionSummary) {
        cancelAsStale(
            job = detailLoadJob,
            event = "detail_load_replaced",
            generation = mutableState.value.detailRequestGeneration,
        )
        val initialState = mutableState.value
        val repositoryKind = initialState.capability.repositoryKind ?: return
        val scope = initialState.catalogScope()
        val contextKey = initialState.mutationContextKey(repositoryKind)
        // Primes direct agents for this one item, so a direct agent action from the detail can
        // tell whether it has a single agent.
        if (catalogEnabled) {
            primeDirectAgents(kind = repositoryKind, items = listOf(item))
        }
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
                removalItem = null,
            )
        }
        detailLoadJob = storeScope.launch {
            // The request sends the item's entity id and asset id along with its id, scope and the
            // normalised current agent.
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
                            detailError = current.capability.detailLoadFailedMessage(),
                        )
                    }
                },
            )
        }
    }

    // Cancels the detail load and advances the detail generation, so a late response is recorded
    // as stale instead of reopening the detail. It also clears the selected item, the error and
    // any removal confirmation.
    private fun closeDetail() {
        cancelAsStale(
            job = detailLoadJob,
            event = "detail_load_cancelled",
            generation = mutableState.value.detailRequestGeneration,
        )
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
                removalItem = null,
            )
        }
    }

    // Applies a detail result only if the same item is still selected and its detail generation is
    // unchanged. For example, after A opens with generation 3 and B with generation 4, A's late
    // response fails both checks and is recorded as stale.
    private fun transitionDetailIfCurrent(
        itemId: String,
        detailGeneration: Long,
        event: String,
        transform: (ExtensionStoreState) -> ExtensionStoreState,
    ) {
        val current = mutableState.value
        if (current.selectedItem?.id != itemId ||
            current.detailRequestGeneration != detailGeneration
        ) {
            recordStale(event, detailGeneration)
            return
        }
        transition(event, detailGeneration, transform)
    }

    // Removing an installed item first opens a confirmation, or emits an error Feedback when MCP
    // removal is blocked. Every other change goes straight to mutateInstalled, including
    // installing and a remove request for an item that is not installed.
    private fun requestInstalledChange(installed: Boolean) {
        val item = mutableState.value.selectedItem ?: return
        if (!installed && item.installed) {
            val blockReason = if (mutableState.value.capability == ExtensionCapability.Mcp) {
                mcpRemovalBlockMessage(item)
            } else {
                null
            }
            if (blockReason != null) {
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, blockReason))
            } else {
                transition("removal_confirmation_opened") { current ->
                    current.copy(removalItem = item)
                }
            }
            return
        }
        mutateInstalled(item, installed)
    }

    // Opens the agent manager for an item. Any running list load is cancelled first, even when
    // item is null. A cached list is shown at once; otherwise the list shows Loading. The fresh
    // list is cached and applied only while the same item is still open. A failure falls back to
    // the cached list or an empty Loaded list, so this path never shows an error state.
    private fun openAgents(item: ExtensionSummary?) {
        val current = state.value
        cancelAsStale(agentLoadJob, "agent_list_cancelled", current.requestGeneration)
        if (item == null) return
        val repositoryKind = current.capability.repositoryKind ?: return
        val generation = accountGenerationProvider()
        val cacheKey = ExtensionAgentCacheKey(generation, repositoryKind, item.id)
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
                                        return@transition store
                                    }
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

    // Marks direct-agent state as Loading while a priming batch runs.
    private fun ExtensionStoreState.primeDirectAgentsLoading(): ExtensionStoreState =
        copy(directAgentState = ExtensionDirectAgentState.Loading)

    // Sets the sole direct agent from the given list: its only agent, or null when it has none or
    // several. It also adds a bound flag to directAgentBindings for every item whose cached list
    // has exactly one agent. For example, an item whose only agent appears in its bound previews
    // maps to true.
    private fun ExtensionStoreState.primeDirectAgentsLoaded(
        agents: List<ExtensionAgent>,
        kind: ExtensionKind,
        items: List<ExtensionSummary>,
        accountGeneration: Long
    ): ExtensionStoreState {
        val directAgent = agents.singleOrNull()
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

    // Opens the picker of agents already bound to an item. The bound previews appear at once, with
    // placeholder texts for an empty name or description. The full agent list then replaces them,
    // restricted to bound agents in preview order, while the same item is still open. A failed
    // request keeps the previews.
    private fun useItemBoundAgents(item: ExtensionSummary) {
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
                useAgents = immediateBoundAgents
            )
        }
        useAgentLoadJob =
            storeScope.launch {
                repository
                    .listAvailableAgents(repositoryKind, item.id)
                    .fold(
                        onSuccess = { agents ->
                                val bound = agents.boundInPreviewOrder(item)
                                transition("bound_agent_picker_hydrated") { store ->
                                    if (store.useAgentItem?.id == item.id) {
                                        store.copy(useAgents = bound)
                                    } else {
                                        store
                                    }
                                }
                            },
                        onFailure = {}
                    )
            }
    }

    // Writes the readback into the catalog cache of the operation's context, for blank queries
    // only. If the cached page already holds the matched item, only those entries are replaced by
    // the resolved item. Otherwise the whole readback page becomes the cached page.
    private fun cacheFirstMcpBindingReadback(
        operation: FirstMcpBindingOperation,
        readbackPage: ExtensionPage,
        resolvedItem: ExtensionSummary
    ) {
        if (operation.query.isNotBlank()) return

        val key =
            ExtensionCatalogCacheKey(
                accountGeneration = operation.accountGeneration,
                kind = ExtensionKind.Mcp,
                scope = operation.catalogScope,
                currentAgentId = operation.currentAgentId
            )
        val cachedPage = catalogCache[key]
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

    // Reconciles every item of a page with pending overrides, and removes the overrides each item
    // confirms.
    private fun ExtensionPage.withPendingOverrides(key: ExtensionMutationContextKey): ExtensionPage =
        copy(items = items.map { item -> item.withPendingOverrides(key) })

    // Adds or uses an item through its single agent when possible. Unlisted plugins go to the
    // picker, and so does a loaded direct-agent state without a sole agent. A running mutation
    // makes the call do nothing. Otherwise the agent list is fetched. No agent or several agents
    // open the picker with that list, a single bound agent emits UseAgent, and a single unbound
    // agent is bound directly.
    private fun performAgentAction(item: ExtensionSummary) {
        val snapshot = mutableState.value
        val kind = snapshot.capability.repositoryKind ?: return
        if (snapshot.capability == ExtensionCapability.Plugin &&
            item.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            openAgents(item)
            return
        }
        if (mutationJob?.isActive == true) return
        if (snapshot.directAgentState is ExtensionDirectAgentState.Loaded &&
            snapshot.directAgentState.soleAgent == null
        ) {
            openAgents(item)
            return
        }
        transition("direct_agent_action_started") {
            // This key has the same format as FirstMcpBindingOperation.mutationKey, so
            // clearIfOwnedBy can later recognise and clear it.
            it.copy(mutationKey = "agent-action:${item.id}")
        }
        mutationJob = storeScope.launch {
            repository.listAvailableAgents(kind, item.id)
                .onSuccess { rawAgents ->
                    val agents = rawAgents.withBoundPreviews(item)
                    val selected = agents.singleOrNull()
                    // Setting the direct-agent key stops any priming batch that started earlier
                    // from applying its result.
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
                            effectChannel.trySend(
                                ExtensionStoreEffect.UseAgent(selected.id, item, snapshot.capability)
                            )
                        }
                        else -> bindDirectAgent(item, kind, selected)
                    }
                }
                .onFailure { error ->
                    transition("direct_agent_action_failed") {
                        // A failed list request shows an Error direct-agent state with the message
                        // or a fallback, and frees the mutation marker.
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

    // Opens the agent manager with a list already fetched, caching it under the current account
    // generation instead of making a second request.
    private fun openAgentsWithLoadedAgents(
        item: ExtensionSummary,
        kind: ExtensionKind,
        agents: List<ExtensionAgent>
    ) {
        agents.withBoundPreviews(item).also { boundAgents ->
            agentCache[ExtensionAgentCacheKey(accountGenerationProvider(), kind, item.id)] = boundAgents
            transition("agent_manager_opened_with_resolved_agents") {
                it.copy(agentItem = item, agentState = ExtensionAgentState.Loaded(boundAgents))
            }
        }
    }

    // Binds the item to its single agent through executeAction. An MCP with a blank asset id
    // starts a first-binding operation, whose readback runs inside the same mutation job after
    // success. While that readback runs, the mutation marker stays set and the job stays active,
    // so other mutations wait. A failure discards the operation, frees the marker and emits an
    // error Feedback.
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
                transition("direct_agent_binding_succeeded") {
                    // The mutation marker is kept when a readback follows, and the readback's
                    // failure path clears it later.
                    updateItemBinding(it, item, kind, agent, true).copy(
                        mutationKey = if (firstMcpOperation != null) it.mutationKey else null,
                    )
                }
                rememberAgentBinding(item, agent, bound = true)
                cacheCurrentCatalog()
                // The plugin-added callback runs only when sessionPanelNoticePluginId returns an
                // id for this kind.
                item.sessionPanelNoticePluginId(kind)?.let(onPluginAdded)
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

    // Starts a first MCP binding operation with a new token, captures the account generation,
    // scope, query and agent it belongs to, and makes it the active one. Any earlier operation
    // becomes stale.
    private fun beginFirstMcpBindingOperation(
        item: ExtensionSummary,
        snapshot: ExtensionStoreState,
    ): FirstMcpBindingOperation {
        firstMcpBindingToken = nextGeneration(firstMcpBindingToken)
        val next = FirstMcpBindingOperation(
            token = firstMcpBindingToken,
            identity = item.bindingIdentity(),
            accountGeneration = accountGenerationProvider(),
            catalogScope = snapshot.catalogScope(),
            query = snapshot.query,
            currentAgentId = normalizedCurrentAgentId,
            effectScope = snapshot.scope,
            mutationKey = "agent-action:${item.id}",
        )
        activeFirstMcpBindingOperation = next
        return next
    }

    // Returns the resolved summary for a candidate that matches the operation's identity, and
    // returns the candidate unchanged otherwise.
    private fun completeReadbackCandidate(
        operation: FirstMcpBindingOperation,
        summary: ExtensionSummary,
        candidate: ExtensionSummary,
    ): ExtensionSummary = if (operation.identity.matches(candidate)) summary else candidate

    // True when the screen still shows MCP with the same scope and query the operation captured.
    private fun ExtensionStoreState.matchesCatalogContext(
        operation: FirstMcpBindingOperation,
    ): Boolean =
        capability == ExtensionCapability.Mcp &&
            catalogScope() == operation.catalogScope &&
            query == operation.query

    // An operation is current only while the store is open, it is still the active operation
    // (compared with ==), and the account generation has not changed.
    private fun isFirstMcpBindingOperationCurrent(operation: FirstMcpBindingOperation): Boolean =
        !closed &&
            activeFirstMcpBindingOperation == operation &&
            accountGenerationProvider() == operation.accountGeneration

    // Ends a first MCP binding whose readback did not resolve an identity. A replaced operation
    // only records a stale event. For the active one, the event says failed if the account
    // generation is unchanged and stale if it changed. The operation is cleared, the mutation
    // marker is freed if this operation still owns it, and a non-error Feedback is emitted.
    private fun finishFirstMcpBindingReadbackWithoutIdentity(operation: FirstMcpBindingOperation) {
        if (closed) return
        if (activeFirstMcpBindingOperation != operation) {
            recordStale("direct_agent_binding_identity_readback_stale", operation.token)
            return
        }
        val event = if (accountGenerationProvider() == operation.accountGeneration) {
            "direct_agent_binding_identity_readback_failed"
        } else {
            "direct_agent_binding_identity_readback_stale"
        }
        activeFirstMcpBindingOperation = null
        transition(event, operation.token) { current ->
            current.copy(
                mutationKey = current.mutationKey.clearIfOwnedBy(operation),
            )
        }
        effectChannel.trySend(
            ExtensionStoreEffect.Feedback(
                false,
                "添加成功，但身份同步失败，请刷新后查看",
            ),
        )
    }

    // Clears the active operation only if it is still the given one, so a failure cannot discard a
    // newer operation.
    private fun discardFirstMcpBindingOperation(operation: FirstMcpBindingOperation?) {
        if (operation != null && activeFirstMcpBindingOperation == operation) {
            activeFirstMcpBindingOperation = null
        }
    }

    // Returns null when the key is this operation's own "agent-action:" key, and otherwise returns
    // it unchanged. This keeps a marker that another mutation set in the meantime.
    private fun String?.clearIfOwnedBy(operation: FirstMcpBindingOperation): String? =
        if (this == operation.mutationKey) null else this

    // Installs or removes an item as the single running mutation. On success, catalog entries and
    // the selected item get the new installed flag, and a matching removal confirmation closes.
    // Removals that close surfaces, including cascaded last-agent removals, also drop the item's
    // detail and agent manager. Effects and callbacks follow, the catalog reloads, and then the
    // agent manager or the detail reopens. Failed MCP removals get a fixed message, and other
    // failures use the error message.
    private fun mutateInstalled(
        item: ExtensionSummary,
        installed: Boolean,
        openAgentsAfterAdd: Boolean = false,
        closeSurfacesAfterRemove: Boolean = false,
        cascadeLastAgentRemoval: Boolean = false,
    ) {
        if (mutationJob?.isActive == true) return
        val snapshot = mutableState.value
        val kind = snapshot.capability.repositoryKind ?: return
        transition("install_mutation_started") { it.copy(mutationKey = "install:${item.id}") }
        mutationJob = storeScope.launch {
            val result = executeAction(
                if (installed) AddExtensionAction else RemoveExtensionAction,
                item.id,
            ) {
                repository.setInstalled(kind, item.id, installed).getOrThrow()
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                // The updated copy starts from the caller's item, so its other fields are as the
                // caller passed them.
                val updated = item.copy(installed = installed)
                transition("install_mutation_succeeded") { current ->
                    // A removal that closes its surfaces (or removes the item with its last agent)
                    // drops the detail and agent views of the removed item.
                    val closeSurfaces = (closeSurfacesAfterRemove || cascadeLastAgentRemoval) && !installed
                    val selectedItem = if (closeSurfaces && current.selectedItem?.id == item.id) {
                        null
                    } else if (current.selectedItem?.id == item.id) {
                        updated
                    } else {
                        current.selectedItem
                    }
                    val agentItem = if (closeSurfaces && current.agentItem?.id == item.id) {
                        null
                    } else {
                        current.agentItem
                    }
                    val agentState = if (closeSurfaces && current.agentItem?.id == item.id) {
                        ExtensionAgentState.Idle
                    } else {
                        current.agentState
                    }
                    current.copy(
                        catalog = current.catalog.mapItems { candidate ->
                            if (candidate.id != item.id) candidate else updated
                        },
                        selectedItem = selectedItem,
                        removalItem = current.removalItem?.takeIf { it.id != item.id },
                        agentItem = agentItem,
                        agentState = agentState,
                        mutationKey = null,
                    )
                }
                cacheCurrentCatalog()
                if (!installed) {
                    updated.sessionPanelNoticePluginId(kind)?.let { onPluginRemoved(it) }
                }
                if (installed) {
                    effectChannel.trySend(
                        ExtensionStoreEffect.InstallSucceeded(
                            updated,
                            snapshot.capability,
                            snapshot.scope,
                            "添加成功",
                        ),
                    )
                } else {
                    effectChannel.trySend(ExtensionStoreEffect.Feedback(false, "移除成功"))
                }
                // The reload advances the request generation before any reopen, so nothing from
                // before this change applies afterwards.
                loadCatalog()
                if (openAgentsAfterAdd) {
                    // The agent manager opens only when openAgentsAfterAdd is set. Otherwise the
                    // detail reloads only if it still shows this item.
                    openAgents(updated)
                } else if (mutableState.value.selectedItem?.id == item.id) {
                    openDetail(updated)
                }
            } else {
                transition("install_mutation_failed") { it.copy(mutationKey = null) }
                val message = if (!installed && snapshot.capability == ExtensionCapability.Mcp) {
                    "删除 MCP 失败，请重试"
                } else {
                    error.message ?: "操作失败"
                }
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, message))
            }
        }
    }

    // Upgrades a plugin when no mutation is running, the item reports an available update, and the
    // current capability is Plugin. On success the item stops reporting an update, the catalog is
    // cached and reloaded, and a Feedback is emitted.
    private fun upgradePlugin(item: ExtensionSummary) {
        if (mutationJob?.isActive == true || !item.updateAvailable) return
        if (mutableState.value.capability != ExtensionCapability.Plugin) return
        transition("upgrade_mutation_started") { it.copy(mutationKey = "upgrade:${item.id}") }
        mutationJob = storeScope.launch {
            val result = executeAction(UpgradePluginAction, item.id) {
                repository.upgradePlugin(item.id).getOrThrow()
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                val updated = item.copy(updateAvailable = false)
                transition("upgrade_mutation_succeeded") { current ->
                    current.copy(
                        catalog = current.catalog.mapItems { candidate ->
                            if (candidate.id != item.id) candidate else updated
                        },
                        selectedItem = if (current.selectedItem?.id == item.id) updated else current.selectedItem,
                        mutationKey = null,
                    )
                }
                cacheCurrentCatalog()
                effectChannel.trySend(ExtensionStoreEffect.Feedback(false, "更新成功"))
                loadCatalog()
            } else {
                transition("upgrade_mutation_failed") { it.copy(mutationKey = null) }
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, error.message ?: "更新失败"))
            }
        }
    }

    // Checks a bind or unbind request before it runs. Adding an unlisted plugin is blocked with an
    // error Feedback. Removing the last cloud-phone agent binding opens a confirmation instead.
    // Adding an MCP first counts the agent's enabled MCP extensions. If
    // shouldWarnBeforeAddingAgentMcp is true, the risk confirmation opens; otherwise, or if the
    // check fails, the binding goes ahead. Everything else binds or unbinds at once.
    private fun requestAgentBinding(
        agent: ExtensionAgent,
        bound: Boolean,
    ) {
        val snapshot = mutableState.value
        if (bound && snapshot.capability == ExtensionCapability.Plugin &&
            snapshot.agentItem?.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            transition(event = "unlisted_plugin_agent_add_blocked") { it.copy(pendingMcpRiskAgent = null, pendingCloudPhoneRemovalAgent = null) }
            effectChannel.trySend(ExtensionStoreEffect.Feedback(true, "插件已下架，无法添加到 Agent"))
            return
        }
        if (!bound && isLastCloudPhoneAgentBinding(snapshot, agent)) {
            transition(event = "cloud_phone_last_agent_removal_confirmation_opened") {
                it.copy(pendingCloudPhoneRemovalAgent = agent)
            }
            return
        }
        // Adding an MCP extension first checks how many MCP extensions the agent already has.
        if (snapshot.capability == ExtensionCapability.Mcp && bound) {
            val summary = snapshot.agentItem
            // If a mutation or a risk check is already running, the request is dropped by the
            // return below.
            if (mutationJob?.isActive != true && agentRiskCheckJob?.isActive != true) {
                if (summary == null) return
                transition(event = "agent_binding_risk_check_started") {
                    it.copy(mutationKey = "agent-risk:${agent.id}")
                }
                agentRiskCheckJob =
                    storeScope.launch {
                        repository
                            .listEnabledAgentExtensions(
                                kind = ExtensionKind.Mcp,
                                agentId = agent.id,
                            ).onSuccess { agents ->
                                agentRiskCheckJob = null
                                // If the agent manager now shows another item, the result is
                                // recorded as stale and nothing is bound.
                                if (mutableState.value.agentItem?.id != summary.id) {
                                    recordStale("agent_binding_risk_check_finished", mutableState.value.requestGeneration)
                                    return@onSuccess
                                }
                                if (shouldWarnBeforeAddingAgentMcp(agents.size)) {
                                    transition(event = "agent_binding_risk_confirmation_opened") {
                                        it.copy(pendingMcpRiskAgent = agent, mutationKey = null)
                                    }
                                } else {
                                    transition(event = "agent_binding_risk_check_passed") {
                                        it.copy(mutationKey = null)
                                    }
                                    mutateAgentBinding(agent, bound = true)
                                }
                            }.onFailure {
                                agentRiskCheckJob = null
                                if (mutableState.value.agentItem?.id != summary.id) {
                                    recordStale("agent_binding_risk_check_failed", mutableState.value.requestGeneration)
                                    return@onFailure
                                }
                                // A failed check still binds, so the risk check never blocks the
                                // binding itself.
                                transition(event = "agent_binding_risk_check_failed_open") {
                                    it.copy(mutationKey = null)
                                }
                                mutateAgentBinding(agent, bound = true)
                            }
                    }
            }
            return
        }
        mutateAgentBinding(agent, bound)
    }

    // Binds or unbinds an agent for the item open in the agent manager, as the single running
    // mutation. On success the local state, pending override and cache are updated, plugin
    // callbacks run, the catalog reloads and an effect is emitted. For MCP the open detail of the
    // same item reloads as well. A failure frees the busy marker and emits an error Feedback.
    private fun mutateAgentBinding(
        agent: ExtensionAgent,
        bound: Boolean,
    ) {
        if (mutationJob?.isActive == true || agentRiskCheckJob?.isActive == true) return
        val snapshot = mutableState.value
        val summary = snapshot.agentItem ?: return
        val kind = snapshot.capability.repositoryKind ?: return
        // mutationKey marks the agent row as busy. Both the success and failure paths reset it to
        // null.
        transition(event = "agent_binding_started") { it.copy(mutationKey = "agent:${agent.id}") }
        mutationJob =
            storeScope.launch {
                executeAction(
                    descriptor = if (bound) bindExtensionAction else unbindExtensionAction,
                    operationId = summary.id,
                    block = {
                        repository.setAgentBinding(kind, summary.id, agent.id, bound).getOrThrow()
                    },
                ).onSuccess {
                    transition(event = "agent_binding_succeeded") {
                        updateItemBinding(it, summary, kind, agent, bound)
                            .copy(mutationKey = null)
                    }
                    rememberAgentBinding(summary, agent, bound)
                    cacheCurrentCatalog()
                    val pluginId = summary.sessionPanelNoticePluginId(kind)
                    if (pluginId != null) {
                        if (bound) {
                            onPluginAdded(pluginId)
                        } else {
                            onPluginRemoved(pluginId)
                        }
                    }
                    // The reload may bring back server data that lags behind. The override
                    // recorded just above keeps the new binding visible until the server catches
                    // up.
                    loadCatalog()
                    if (bound) {
                        effectChannel.trySend(
                            ExtensionStoreEffect.InstallSucceeded(
                                item = summary,
                                capability = snapshot.capability,
                                scope = snapshot.scope,
                                message = "添加成功",
                            ),
                        )
                    } else {
                        effectChannel.trySend(ExtensionStoreEffect.Feedback(isError = false, message = "移除成功"))
                    }
                    if (kind == ExtensionKind.Mcp) {
                        val currentSelection =
                            mutableState.value.selectedItem
                                ?.takeIf { it.id == summary.id }
                        if (currentSelection != null) {
                            startDetailLoad(currentSelection)
                        }
                    }
                }.onFailure { error ->
                    transition(event = "agent_binding_failed") { it.copy(mutationKey = null) }
                    effectChannel.trySend(
                        ExtensionStoreEffect.Feedback(
                            isError = true,
                            message = error.message ?: "Agent 配置失败",
                        ),
                    )
                }
            }
    }

    // Runs a mutation block, inside actionExecution.execute when a contract is supplied, and turns
    // it into a Result. Exceptions become failures and cancellation is rethrown. Throwables that
    // are not Exceptions are not caught here.
    private suspend fun executeAction(
        descriptor: ActionDescriptor,
        operationId: String,
        block: suspend () -> Unit,
    ): Result<Unit> {
        return try {
            val actionExecution = actionExecution
            if (actionExecution == null) {
                block()
            } else {
                actionExecution.execute(descriptor) {
                    block()
                }
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The only writer of state. After close it does nothing. Otherwise it applies transform to the
    // current value, stores the result, advances stateRevision and records an APPLIED diagnostic.
    // The default generation is the request generation before transform runs.
    internal fun transition(event: String, generation: Long = mutableState.value.requestGeneration, transform: (ExtensionStoreState) -> ExtensionStoreState) {
        if (closed) {
            return
        }
        val before = mutableState.value
        val next = transform(before)
        mutableState.value = next
        stateRevision = nextGeneration(stateRevision)
        recordTransition(
            before = before,
            after = next,
            event = event,
            generation = generation,
            outcome = TransitionOutcome.APPLIED,
        )
    }

    // Only unfiltered catalogs are cached.
    private fun ExtensionStoreState.catalogCacheKey(kind: ExtensionKind): ExtensionCatalogCacheKey? =
        if (!query.isBlank()) null
        else ExtensionCatalogCacheKey(
            accountGeneration = accountGenerationProvider(),
            kind = kind,
            scope = catalogScope(),
            currentAgentId = normalizedCurrentAgentId,
        )

    // Writes the current catalog to the cache matching its shape: Categorized to the categorized
    // cache and Loaded to the flat cache. Loading, Skill, Error, a non-blank query and a missing
    // repository kind write nothing.
    private fun cacheCurrentCatalog() {
        val state = mutableState.value
        val kind = state.capability.repositoryKind ?: return
        val key = state.catalogCacheKey(kind) ?: return
        when (val catalog = state.catalog) {
            is ExtensionCatalogState.Categorized -> categorizedCatalogCache[key] = catalog
            is ExtensionCatalogState.Loaded -> catalogCache[key] = catalog.page
            ExtensionCatalogState.Loading,
            ExtensionCatalogState.Skill,
            is ExtensionCatalogState.Error,
            -> Unit
        }
    }

    // Same fields as the catalog cache key but without the query, so overrides recorded during a
    // search also apply to the unfiltered list.
    private fun ExtensionStoreState.mutationContextKey(
        kind: ExtensionKind,
    ): ExtensionMutationContextKey = ExtensionMutationContextKey(
        accountGeneration = accountGenerationProvider(),
        kind = kind,
        scope = catalogScope(),
        currentAgentId = normalizedCurrentAgentId,
    )

    // Records an IGNORED_STALE diagnostic with the current state as both before and after. State
    // and stateRevision are left unchanged.
    internal fun recordStale(event: String, generation: Long) {
        val state = mutableState.value
        recordTransition(
            before = state,
            after = state,
            event = event,
            generation = generation,
            outcome = TransitionOutcome.IGNORED_STALE,
        )
    }

    // Only an active job is cancelled and recorded. A null or finished job leaves no record.
    private fun cancelAsStale(job: Job?, event: String, generation: Long) {
        if (job == null || !job.isActive) {
            return
        }
        job.cancel()
        recordStale(event, generation)
    }

    // Reports one state-machine step to the observer with the current stateRevision and account
    // generation plus flags describing the resulting state. Names are lowercased with Locale.ROOT
    // so they do not depend on the device locale.
    private fun recordTransition(
        before: ExtensionStoreState,
        after: ExtensionStoreState,
        event: String,
        generation: Long,
        outcome: TransitionOutcome,
    ) {
        // Exceptions from the observer are caught, so a diagnostics failure never interrupts a
        // transition.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "extension_store",
                    machineVersion = 11,
                    actionId = null,
                    fromState = before.diagnosticStateName(),
                    event = event,
                    toState = after.diagnosticStateName(),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = generation,
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "scope" to after.scope.name.lowercase(Locale.ROOT),
                        "catalog_scope" to after.catalogScope().name.lowercase(Locale.ROOT),
                        "catalog_enabled" to catalogEnabled.toString(),
                        "page_active" to after.pageActive.toString(),
                        "capability" to after.capability.name.lowercase(Locale.ROOT),
                        "searching" to after.searching.toString(),
                        "category_mode" to (after.catalog is ExtensionCatalogState.Categorized).toString(),
                        "detail_open" to (after.selectedItem != null).toString(),
                        "more_sheet_open" to (after.moreItem != null).toString(),
                        "removal_confirmation_open" to (after.removalItem != null).toString(),
                        "agent_manager_open" to (after.agentItem != null).toString(),
                        "agent_use_open" to (after.useAgentItem != null).toString(),
                        "mutation_in_progress" to (after.mutationKey != null).toString(),
                    ),
                ),
            )
        } catch (e: Exception) {
            // Diagnostics failures are ignored.
        }
    }

    // Names the state for diagnostics by priority. Open overlays come first, then the catalog
    // shape. For example, a detail open over a loading catalog reports "detail", and a categorized
    // catalog whose sections are all settled empty reports "empty".
    private fun ExtensionStoreState.diagnosticStateName(): String = when {
        useAgentItem != null -> "agent_use"
        agentItem != null -> "agent_manager"
        selectedItem != null -> "detail"
        catalog is ExtensionCatalogState.Loading -> "loading"
        catalog is ExtensionCatalogState.Error -> "error"
        catalog is ExtensionCatalogState.Skill -> "skill"
        catalog is ExtensionCatalogState.Loaded && catalog.page.items.isEmpty() -> "empty"
        catalog is ExtensionCatalogState.Categorized && catalog.isSettledEmpty() -> "empty"
        catalog is ExtensionCatalogState.Categorized -> "categorized"
        else -> "loaded"
    }

    // Wraps around to 1 instead of overflowing.
    private fun nextGeneration(value: Long): Long = if (value == Long.MAX_VALUE) 1L else value + 1L
}

/**
 * Flattens the catalog into its items. Categorized catalogs contribute only Loaded sections, in
 * section order and without de-duplication, so an item listed in two categories appears twice.
 * States without items give an empty list.
 */
fun ExtensionCatalogState.items(): List<ExtensionSummary> =
  when (this) {
    is ExtensionCatalogState.Loaded -> page.items
    is ExtensionCatalogState.Categorized ->
      buildList {
        sections.forEach { section ->
          addAll((section.content as? ExtensionPluginCategoryContent.Loaded)?.page?.items.orEmpty())
        }
      }
    ExtensionCatalogState.Loading,
    ExtensionCatalogState.Skill,
    is ExtensionCatalogState.Error,
    -> emptyList()
  }

/**
 * True when there are no sections, or when every section is Loaded with no items and no further
 * pages. A single section that is NotRequested, Loading or Error makes it false.
 */
fun ExtensionCatalogState.Categorized.isSettledEmpty(): Boolean =
  sections.isEmpty() ||
    sections.all { section ->
      val content = section.content as? ExtensionPluginCategoryContent.Loaded
      content != null && content.page.items.isEmpty() && !content.page.hasMore
    }

/**
 * Applies transform to every visible item. Non-loaded sections and states without items come back
 * unchanged.
 */
internal fun ExtensionCatalogState.mapItems(transform: (ExtensionSummary) -> ExtensionSummary): ExtensionCatalogState =
  when (this) {
    is ExtensionCatalogState.Loaded -> copy(page = page.copy(items = page.items.map(transform)))
    is ExtensionCatalogState.Categorized -> copy(
      sections = sections.map { section ->
        val loaded = section.content as? ExtensionPluginCategoryContent.Loaded ?: return@map section
        section.copy(content = loaded.copy(page = loaded.page.copy(items = loaded.page.items.map(transform))))
      },
    )
    ExtensionCatalogState.Loading,
    ExtensionCatalogState.Skill,
    is ExtensionCatalogState.Error,
    -> this
  }

/**
 * Marks an item as connected with no authorization required. Connection completion and the
 * connection override both produce these values.
 */
internal fun ExtensionSummary.withCompletedConnection(): ExtensionSummary =
  copy(connected = true, authorizationRequired = false)

/**
 * Identity used to match pending overrides and first-binding readbacks. The entity id is trimmed,
 * so surrounding whitespace does not change the identity.
 */
internal fun ExtensionSummary.bindingIdentity(): ExtensionBindingIdentity =
  ExtensionBindingIdentity(
    entityId = entityId.trim(),
    itemId = id,
  )

/**
 * Marks each agent listed in the item's bound previews as bound. The preview's name is used when
 * it is not blank, while the agent's own description and avatar are kept unless blank. Agents
 * missing from the previews keep the bound flag the server returned.
 */
fun List<ExtensionAgent>.withBoundPreviews(item: ExtensionSummary): List<ExtensionAgent> {
  val previewById = item.boundAgents.associateBy { it.id }
  return map { agent ->
    val preview = previewById[agent.id] ?: return@map agent
    agent.copy(
      name = preview.name.ifBlank { agent.name },
      description = agent.description.ifBlank { preview.description },
      avatarUrl = agent.avatarUrl.ifBlank { preview.avatarUrl },
      bound = true,
    )
  }
}

/**
 * Returns the bound agents in the order of the item's previews. Previews absent from the account
 * list are added with placeholder texts. Bound agents without a preview sort last, in their
 * original order, because the sort is stable. For example, previews [x, y] with agents [z (bound),
 * y] give [y, z] plus a placeholder for x placed first: [x, y, z].
 */
fun List<ExtensionAgent>.boundInPreviewOrder(item: ExtensionSummary): List<ExtensionAgent> {
  val accountAgents = withBoundPreviews(item)
  val accountAgentIds = accountAgents.mapTo(mutableSetOf()) { it.id }
  val previewFallbacks = item.boundAgents
    .filterNot { preview -> preview.id in accountAgentIds }
    .map { preview ->
      ExtensionAgent(
        id = preview.id,
        name = preview.name.ifEmpty { "未命名 Agent" },
        description = preview.description.ifEmpty { "暂无介绍" },
        avatarUrl = preview.avatarUrl,
        bound = true,
      )
    }
  val previewOrder = item.boundAgents.mapIndexed { index, preview -> preview.id to index }.toMap()
  return (accountAgents + previewFallbacks)
    .filter { it.bound }
    .sortedBy { previewOrder[it.id] ?: Int.MAX_VALUE }
}

/**
 * Only applies in the Mine scope while an agent manager is open. It passes the loaded agents, or
 * an empty list, to isLastCloudPhoneMineAgentBinding.
 */
internal fun isLastCloudPhoneAgentBinding(
  state: ExtensionStoreState,
  agent: ExtensionAgent,
): Boolean {
  val item = state.agentItem ?: return false
  val agents = (state.agentState as? ExtensionAgentState.Loaded)?.agents.orEmpty()
  return state.scope == ExtensionScope.Mine &&
    isLastCloudPhoneMineAgentBinding(
      capability = state.capability,
      item = item,
      agents = agents,
      agent = agent,
    )
}

/**
 * Scope used for every repository request and key. It is the state's selected scope.
 */
fun ExtensionStoreState.catalogScope(): ExtensionScope = scope

/**
 * Plugins outside Mine and MCP in Team always pick agents in the store picker instead of using a
 * direct agent.
 */
internal fun ExtensionStoreState.requiresStoreAgentPicker(): Boolean =
  (capability == ExtensionCapability.Plugin && scope != ExtensionScope.Mine) ||
    (capability == ExtensionCapability.Mcp && scope == ExtensionScope.Team)

/**
 * Matches requiresStoreAgentPicker, so direct agents are not primed in contexts that never use
 * them.
 */
internal fun ExtensionStoreState.skipsDirectAgentPriming(): Boolean =
  (capability == ExtensionCapability.Plugin && scope != ExtensionScope.Mine) ||
    (capability == ExtensionCapability.Mcp && scope == ExtensionScope.Team)

/**
 * The categorized catalog is used only for plugins in the market scope with search closed and a
 * blank query. Closing search therefore switches back to categories.
 */
internal fun ExtensionStoreState.usesCategorizedPluginCatalog(kind: ExtensionKind): Boolean =
  kind == ExtensionKind.Plugin &&
    capability == ExtensionCapability.Plugin &&
    scope == ExtensionScope.Market &&
    !searching &&
    query.isBlank()

/**
 * Replaces the section with the given category id. A non-categorized catalog or an unknown id
 * leaves the state unchanged.
 */
internal fun ExtensionStoreState.updatePluginCategory(
  categoryId: String,
  transform: (ExtensionPluginCategorySection) -> ExtensionPluginCategorySection,
): ExtensionStoreState {
  val categorized = catalog as? ExtensionCatalogState.Categorized ?: return this
  return copy(
    catalog = categorized.copy(
      sections = categorized.sections.map { section ->
        if (section.category.id == categoryId) transform(section) else section
      },
    ),
  )
}

/**
 * Applies a binding override to an item. Binding fills blank fields of an existing preview from
 * the agent, or appends a new preview. Unbinding removes the agent's preview. agentCount is taken
 * from the override and is not recounted from the previews.
 */
internal fun ExtensionSummary.withAgentBindingOverride(override: ExtensionAgentBindingOverride): ExtensionSummary {
  val agent = override.agent
  val preview = ExtensionAgentPreview(
    id = agent.id,
    avatarUrl = agent.avatarUrl,
    name = agent.name,
    description = agent.description,
  )
  val nextPreviews = if (override.bound) {
    if (boundAgents.any { it.id == agent.id }) {
      boundAgents.map { current ->
        if (current.id == agent.id) {
          current.copy(
            avatarUrl = current.avatarUrl.ifBlank { preview.avatarUrl },
            name = current.name.ifBlank { preview.name },
            description = current.description.ifBlank { preview.description },
          )
        } else {
          current
        }
      }
    } else {
      boundAgents + preview
    }
  } else {
    boundAgents.filterNot { it.id == agent.id }
  }
  return copy(
    agentCount = override.agentCount,
    boundAgents = nextPreviews,
  )
}


