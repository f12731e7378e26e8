package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ExtensionStore(
    private val initialDetailItem: ExtensionSummary? = null,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    private val effectChannel = Channel<ExtensionStoreEffect>(Channel.BUFFERED)
    private var loadJob: Job? = null
    private var paginationJob: Job? = null
    private var detailLoadJob: Job? = null
    private var agentRiskCheckJob: Job? = null
    private var agentLoadJob: Job? = null
    private var useAgentLoadJob: Job? = null
    private var mutationJob: Job? = null
    private val categoryLoadJobs = mutableMapOf<String, Job>()
    private var hasBeenActive = false

    override val state: StateFlow<ExtensionStoreState> = mutableState

    private fun handle(intent: ExtensionStoreIntent) {
        when (intent) {
            is ExtensionStoreIntent.SetPageActive -> {
                // Repeated signals with the same value are ignored, so an unchanged flag never
                // re-logs or reloads the catalog.
                if (mutableState.value.pageActive == intent.active) return

                // Reactivating a page that was active before refreshes the catalog.
                val refresh = intent.active && hasBeenActive
                // This is set only after `refresh` is computed, so the first activation does not
                // reload; only later reactivations do.
                if (intent.active) hasBeenActive = true
                transition(if (intent.active) "page_activated" else "page_deactivated") {
                    it.copy(pageActive = intent.active)
                }
                // There is no refresh while an initial detail item is shown, or when the
                // capability has no repository kind.
                if (refresh && initialDetailItem == null && getRepositoryKind(mutableState.value.capability) != null) {
                    loadCatalog(reload = true)
                }
            }
            is ExtensionStoreIntent.SelectScope -> {
                // `searching` is read before the transition so search mode survives a scope
                // change. The query is kept only while searching and cleared otherwise.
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
                        agents = emptyList(),
                        directAgentState = ExtensionDirectAgentState.Idle,
                        agentBindings = emptyMap(),
                    )
                }
                // Every per-item sheet, agent list and binding was reset above, so the catalog for
                // the new scope loads from a clean selection.
                loadCatalog()
            }
            is ExtensionStoreIntent.SelectCapability -> {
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
                        agents = emptyList(),
                        directAgentState = ExtensionDirectAgentState.Idle,
                        agentBindings = emptyMap(),
                        skillActivationGeneration = if (intent.capability == ExtensionCapability.Skill) {
                            // The skill generation advances only when Skill is selected. Other
                            // capabilities carry the old value forward.
                            nextGeneration(it.skillActivationGeneration)
                        } else {
                            it.skillActivationGeneration
                        },
                    )
                }
                loadCatalog()
            }
            ExtensionStoreIntent.OpenSearch -> {
                val current = mutableState.value
                if (current.capability == ExtensionCapability.Plugin) {
                    // Cancellation is recorded under the old generation before it is advanced. Any
                    // late result from these jobs then carries a stale generation and can be told
                    // apart.
                    cancelAsStale(loadJob, "catalog_load_cancelled", current.requestGeneration)
                    cancelAsStale(paginationJob, "catalog_load_more_cancelled", current.requestGeneration)
                    cancelPluginCategoryLoads(current.requestGeneration)
                    val generation = nextGeneration(current.requestGeneration)
                    transition("search_opened", generation) {
                        it.copy(searching = true, requestGeneration = generation)
                    }
                } else {
                    // Only MCP reloads when search opens; other non-plugin capabilities just enter
                    // search mode.
                    transition("search_opened") { it.copy(searching = true) }
                    if (current.capability == ExtensionCapability.Mcp) {
                        loadCatalog()
                    }
                }
            }
            ExtensionStoreIntent.CloseSearch -> {
                transition("search_closed") {
                    it.copy(searching = false, query = "")
                }
                loadCatalog()
            }
            is ExtensionStoreIntent.UpdateQuery -> {
                transition("query_updated") { it.copy(query = intent.query) }
                loadCatalog()
            }
            ExtensionStoreIntent.Retry -> loadCatalog()
            ExtensionStoreIntent.LoadMore -> loadMore()
            is ExtensionStoreIntent.PluginCategoryVisible ->
                loadPluginCategory(intent.categoryId, reload = false)
            is ExtensionStoreIntent.RetryPluginCategory ->
                loadPluginCategory(intent.categoryId, reload = true)
            is ExtensionStoreIntent.LoadMorePluginCategory ->
                loadMorePluginCategory(intent.categoryId)
            is ExtensionStoreIntent.OpenItem -> {
                // Items cannot be opened while the more sheet holds an item.
                if (mutableState.value.moreItem != null) return
                openDetail(intent.item)
            }
            ExtensionStoreIntent.LoadInitialDetail -> {
                initialDetailItem?.let(::startInitialDetailLoad)
            }
            is ExtensionStoreIntent.QuickAdd -> {
                // A true result means the desktop requirement took over, so nothing else runs.
                if (requireDesktopConnection(intent.item)) return
                // Branch order matters. The store-level agent picker wins first. Then an explicit
                // request, or an installed MCP item needing no authorization, goes to agent
                // handling. Anything else that is not installed gets installed, and installed
                // items are left alone.
                when {
                    requiresStoreAgentPicker(mutableState.value) -> openAgents(intent.item)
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
                // Later steps use the item returned here, not the one on the intent.
                val item = applyConnectionCompleted(intent.item)
                if (intent.bindAfterConnection) {
                    if (
                        intent.forceAgentPicker ||
                        requiresStoreAgentPicker(mutableState.value)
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
            ExtensionStoreIntent.CloseMore -> transition("more_sheet_closed") {
                // While the exit is still in progress a second close changes nothing.
                // `moreDetailExiting` becomes true only if an item was actually open.
                if (it.moreDetailExiting) return@transition it
                it.copy(
                    moreItem = null,
                    moreCapability = null,
                    moreDetailOpen = false,
                    moreDetailExiting = it.moreItem != null,
                )
            }
            ExtensionStoreIntent.SelectMoreDetailForNavigation -> {
                // This only marks the detail as open and loads nothing; `OpenMoreDetail` below
                // also starts the load.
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
            ExtensionStoreIntent.OpenMoreAgents -> {
                val item = mutableState.value.moreItem ?: return
                // The sheet is cleared before the desktop check, so it closes even when that check
                // stops the flow.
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
            ExtensionStoreIntent.RequestMoreRemoval -> {
                val item = mutableState.value.moreItem ?: return
                cancelAsStale(
                    detailLoadJob,
                    "detail_load_cancelled",
                    mutableState.value.detailRequestGeneration,
                )
                // The new generation is derived from the detail generation after the running
                // detail load was cancelled under the old one.
                val generation = nextGeneration(mutableState.value.detailRequestGeneration)
                val blockedMessage =
                    if (mutableState.value.capability == ExtensionCapability.Mcp) {
                        mcpRemovalBlockMessage(item)
                    } else {
                        null
                    }
                // A blocked MCP removal closes the sheet and reports an error instead of staging
                // the removal.
                if (blockedMessage != null) {
                    transition("more_sheet_removal_blocked", generation) {
                        it.copy(moreItem = null, moreCapability = null, requestGeneration = generation)
                    }
                    // `trySend` never suspends. If the buffered channel is full, this feedback is
                    // dropped rather than blocking the handler.
                    effectChannel.trySend(
                        ExtensionStoreEffect.Feedback(isError = true, text = blockedMessage),
                    )
                    return
                }
                transition("more_sheet_removal_requested", generation) {
                    it.copy(
                        moreItem = null,
                        moreCapability = null,
                        selectedItem = item,
                        requestGeneration = generation,
                        pendingInstalledChange = PendingInstalledChange(
                            requestId = generation,
                            expectedInstalled = false,
                            expectedEpoch = it.scopeEpoch,
                        ),
                    )
                }
            }
            ExtensionStoreIntent.RetryDetail -> mutableState.value.selectedItem?.let(::openDetail)
            ExtensionStoreIntent.CloseDetail -> closeDetail()
            ExtensionStoreIntent.OpenAgents ->
                mutableState.value.selectedItem
                    ?.takeIf { !requireDesktopConnection(it) }
                    ?.let(::performAgentAction)
            ExtensionStoreIntent.RetryAgents -> openAgents(mutableState.value.agentItem)
            ExtensionStoreIntent.CloseAgents -> {
                cancelAsStale(agentLoadJob, "agent_list_cancelled", mutableState.value.requestGeneration)
                cancelAsStale(
                    agentRiskCheckJob,
                    "agent_binding_risk_check_cancelled",
                    mutableState.value.requestGeneration,
                )
                // Only the risk-check job reference is released here.
                agentRiskCheckJob = null
                transition("agent_manager_closed") {
                    it.copy(
                        agentItem = null,
                        agentCapability = null,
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
                    it.copy(useAgentItem = null, useAgentCapability = null)
                }
            }
            is ExtensionStoreIntent.RequestInstalledChange ->
                requestInstalledChange(intent.installed)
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
                        ExtensionStoreEffect.Feedback(isError = true, text = blockedMessage),
                    )
                    return
                }
                mutateInstalled(item, false)
            }
            ExtensionStoreIntent.CancelRemoval -> {
                // While an install or removal is in flight, cancelling is refused and logged as
                // stale, so the removal prompt stays until the mutation ends.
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
            ExtensionStoreIntent.ConfirmCloudPhoneLastAgentRemoval -> {
                val state = mutableState.value
                val agent = state.pendingCloudPhoneRemovalAgent ?: return
                val summary = state.agentItem ?: return
                // This is checked again at confirm time. If the agent is no longer the last
                // binding, the confirmation is ignored and the pending agent stays set.
                if (!isLastCloudPhoneAgentBinding(state, agent)) return
                transition("cloud_phone_last_agent_removal_confirmed") {
                    it.copy(pendingCloudPhoneRemovalAgent = null)
                }
                // Confirming removal of the last agent removes the whole item, with cascading
                // turned on.
                mutateInstalled(summary, false, cascadeLastAgentRemoval = true)
            }
            ExtensionStoreIntent.CancelCloudPhoneLastAgentRemoval -> {
                transition("cloud_phone_last_agent_removal_cancelled") {
                    it.copy(pendingCloudPhoneRemovalAgent = null)
                }
            }
        }
    }

    private fun cancelPluginCategoryLoads(generation: Long) {
        // Active ids are captured before cancelling, because cancellation makes every job inactive
        // and the snapshot would then be empty.
        val activeCategoryIds = categoryLoadJobs
            .filterValues(Job::isActive)
            .keys
            .toSet()
        categoryLoadJobs.values.forEach { job ->
            cancelAsStale(job, "plugin_category_load_cancelled", generation)
        }
        // All jobs are dropped, finished ones too, so a later visibility event can start a fresh
        // load for any category.
        categoryLoadJobs.clear()
        // With nothing in flight there is no status to undo, so no transition or cache write
        // happens.
        if (activeCategoryIds.isEmpty()) return
        transition("plugin_category_load_cancelled", generation) { state ->
            state.copy(
                pluginCategories = state.pluginCategories.map { category ->
                    if (category.id in activeCategoryIds) {
                        // Only categories that were mid-load go back to Idle. Loaded or failed
                        // ones keep their status.
                        category.copy(status = ExtensionCategoryStatus.Idle)
                    } else {
                        category
                    }
                },
            )
        }
        // The cache is written after the reset, so it never stores a category as loading when no
        // job remains.
        cacheCurrentCatalog()
    }

}
