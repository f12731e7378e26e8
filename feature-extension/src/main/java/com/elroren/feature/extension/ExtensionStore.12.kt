package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Created only through the secondary constructors. Only the third one sets stateBound and supplies
 * an ActionExecutionContract. The other two run actions directly and report to
 * NoOpTransitionObserver.
 */
class ExtensionStore private constructor(
    private val scope: CoroutineScope,
    private val accountScopeProvider: () -> String?,
    private val accountGenerationProvider: () -> Long,
    private val capabilityProvider: () -> ExtensionManagementCapability,
    private val connectionState: StateFlow<OfficialConnectionState>,
    private val runtimeScopeProvider: () -> AgentLocator?,
    private val extensionRepository: ExtensionRepository,
    private val skillRepository: SkillRepository,
    private val pluginRepository: PluginRepository,
    private val localKeyValueStore: LocalKeyValueStore,
    private val hostActionRunner: ExtensionHostActionRunner?,
    private val onEffect: (ExtensionStoreEffect) -> Unit,
    private val stateBound: Boolean,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    /**
     * Takes prebuilt repositories. It has no host action runner, no action contract and no
     * observer, and it leaves stateBound false.
     */
    constructor(
        scope: CoroutineScope,
        accountScopeProvider: () -> String?,
        accountGenerationProvider: () -> Long = { 0L },
        capabilityProvider: () -> ExtensionManagementCapability = { ExtensionManagementCapability.Hidden },
        connectionState: StateFlow<OfficialConnectionState> =
            MutableStateFlow(OfficialConnectionState.Resolving),
        runtimeScopeProvider: () -> AgentLocator? = { null },
        extensionRepository: ExtensionRepository,
        skillRepository: SkillRepository,
        pluginRepository: PluginRepository,
        localKeyValueStore: LocalKeyValueStore,
        onEffect: (ExtensionStoreEffect) -> Unit = {},
    ) : this(
        scope, accountScopeProvider, accountGenerationProvider, capabilityProvider, connectionState,
        runtimeScopeProvider, extensionRepository, skillRepository, pluginRepository, localKeyValueStore,
        hostActionRunner = null, onEffect, stateBound = false, actionExecution = null,
        transitionObserver = NoOpTransitionObserver,
    )

    /**
     * Builds all three repositories from raw clients. The plugin repository combines the app API,
     * commercial and plex clients.
     */
    constructor(
        scope: CoroutineScope,
        accountScopeProvider: () -> String?,
        accountGenerationProvider: () -> Long = { 0L },
        capabilityProvider: () -> ExtensionManagementCapability = { ExtensionManagementCapability.Hidden },
        connectionState: StateFlow<OfficialConnectionState> =
            MutableStateFlow(OfficialConnectionState.Resolving),
        runtimeScopeProvider: () -> AgentLocator? = { null },
        apiExtensionClient: ApiExtensionClient,
        commercialExtensionClient: CommercialExtensionClient,
        plexExtensionClient: PlexExtensionClient,
        localKeyValueStore: LocalKeyValueStore,
        hostActionRunner: ExtensionHostActionRunner? = null,
        onEffect: (ExtensionStoreEffect) -> Unit = {},
    ) : this(
        scope = scope,
        accountScopeProvider = accountScopeProvider,
        accountGenerationProvider = accountGenerationProvider,
        capabilityProvider = capabilityProvider,
        connectionState = connectionState,
        runtimeScopeProvider = runtimeScopeProvider,
        extensionRepository = extensionRepository(apiExtensionClient),
        skillRepository = skillRepository(apiExtensionClient),
        pluginRepository = pluginRepository(
            appApiClient = apiExtensionClient,
            commercialClient = commercialExtensionClient,
            plexClient = plexExtensionClient,
        ),
        localKeyValueStore = localKeyValueStore,
        hostActionRunner = hostActionRunner,
        onEffect = onEffect,
        stateBound = false,
        actionExecution = null,
        transitionObserver = NoOpTransitionObserver,
    )

    /**
     * The state-bound variant. actionExecution, capabilityProvider and connectionState have no
     * defaults here, so callers must pass them.
     */
    constructor(
        scope: CoroutineScope,
        accountScopeProvider: () -> String?,
        accountGenerationProvider: () -> Long = { 0L },
        capabilityProvider: () -> ExtensionManagementCapability,
        connectionState: StateFlow<OfficialConnectionState>,
        runtimeScopeProvider: () -> AgentLocator? = { null },
        extensionRepository: ExtensionRepository,
        skillRepository: SkillRepository,
        pluginRepository: PluginRepository,
        localKeyValueStore: LocalKeyValueStore,
        hostActionRunner: ExtensionHostActionRunner? = null,
        onEffect: (ExtensionStoreEffect) -> Unit = {},
        actionExecution: ActionExecutionContract,
        transitionObserver: TransitionObserver = NoOpTransitionObserver,
    ) : this(
        scope = scope,
        accountScopeProvider = accountScopeProvider,
        accountGenerationProvider = accountGenerationProvider,
        capabilityProvider = capabilityProvider,
        connectionState = connectionState,
        runtimeScopeProvider = runtimeScopeProvider,
        extensionRepository = extensionRepository,
        skillRepository = skillRepository,
        pluginRepository = pluginRepository,
        localKeyValueStore = localKeyValueStore,
        hostActionRunner = hostActionRunner,
        onEffect = onEffect,
        stateBound = true,
        actionExecution = actionExecution,
        transitionObserver = transitionObserver,
    )

    /**
     * Read once at construction, so a later account change does not update accountId or
     * catalogEnabled.
     */
    private val accountId = accountScopeProvider()
    /**
     * The catalog is on when the generation is 0 (the default provider) or an account id is
     * present. For example, generation 3 with a blank id disables it.
     */
    private val catalogEnabled = accountGenerationProvider() == 0L || !accountId.isNullOrBlank()
    private val currentAgentId: String? = null
    private val normalizedCurrentAgentId: String? = ""
    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()
    private val categorizedCatalogCache =
        mutableMapOf<ExtensionCatalogCacheKey, ExtensionCatalogState.Categorized>()
    private var catalogPreloadJob: Job? = null
    private var closed = false
    private var restoredQuery: String? = null
    private var stateRevision = 0L

    /**
     * Read once. Later changes from the provider do not change the initial scope.
     */
    private val runtimeScope = runtimeScopeProvider()
    /**
     * The first non-null candidate wins. Workspace is the fallback when no earlier branch yields a
     * scope.
     */
    private val initialScope =
        normalizedCurrentAgentId
            ?.let(::restorePinnedScope)
            ?: (runtimeScope as? AgentLocator.DraftAgentId)?.let { ExtensionManagementScope.ProjectSkills(projectId = it) }
            ?: (runtimeScope as? AgentLocator.RealAgentId)?.takeIf { currentAgentId != null }
                ?.let(ExtensionManagementScope::SingleAgentSkills)
            ?: ExtensionManagementScope.Workspace
    /**
     * connectionState is snapshotted here. The initial state does not follow later emissions.
     */
    private val mutableState = MutableStateFlow(
        ExtensionStoreState(
            catalogEnabled = catalogEnabled,
            scope = initialScope,
            connectionState = connectionState.value,
        ),
    )
    override val state: StateFlow<ExtensionStoreState> = mutableState

    /**
     * Every emitted effect is kept and replayed to each new collector, so a late subscriber sees
     * the full history. The buffer grows with every effect.
     */
    private val _effects = MutableSharedFlow<ExtensionStoreEffect>(replay = Int.MAX_VALUE)
    override val effects: SharedFlow<ExtensionStoreEffect> = _effects

    private suspend fun executeAction(
        descriptor: ActionDescriptor,
        operationId: String,
        block: suspend () -> Unit,
    ): Result<Unit> {
        // Returns failure for ordinary exceptions. Cancellation is rethrown so the coroutine still
        // cancels instead of reporting a failed action.
        return try {
            val actionExecution = actionExecution
            // Without a contract the block runs directly, with the same success and failure
            // mapping.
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

    /**
     * Does nothing once closed, including no diagnostics record. The generation defaults to the
     * state's current requestGeneration.
     */
    private fun transition(event: String, generation: Long = mutableState.value.requestGeneration, transform: (ExtensionStoreState) -> ExtensionStoreState) {
        if (closed) {
            return
        }
        val before = mutableState.value
        val next = transform(before)
        mutableState.value = next
        // Bumped before recording so the descriptor carries the revision of the state it reports
        // as after.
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

    /**
     * Only Loaded and Categorized catalogs are stored, in separate maps under the same key.
     * Nothing is stored when the capability has no repository kind or a query is active.
     */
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

    /**
     * Uses the same fields as the catalog cache key but ignores the query, so a mutation context
     * exists even while searching.
     */
    private fun ExtensionStoreState.mutationContextKey(
        kind: ExtensionKind,
    ): ExtensionMutationContextKey = ExtensionMutationContextKey(
        accountGeneration = accountGenerationProvider(),
        kind = kind,
        scope = catalogScope(),
        currentAgentId = normalizedCurrentAgentId,
    )

    /**
     * Records IGNORED_STALE with identical before and after states. stateRevision is not advanced.
     */
    private fun recordStale(event: String, generation: Long) {
        val state = mutableState.value
        recordTransition(
            before = state,
            after = state,
            event = event,
            generation = generation,
            outcome = TransitionOutcome.IGNORED_STALE,
        )
    }

    /**
     * A null or already finished job is skipped without a record. Only an active job is cancelled
     * and logged as stale.
     */
    private fun cancelAsStale(job: Job?, event: String, generation: Long) {
        if (job == null || !job.isActive) {
            return
        }
        job.cancel()
        recordStale(event, generation)
    }

    private fun recordTransition(
        before: ExtensionStoreState,
        after: ExtensionStoreState,
        event: String,
        generation: Long,
        outcome: TransitionOutcome,
    ) {
        // The state is already committed when this runs. The catch keeps an observer exception
        // from reaching the transition's caller. Errors that are not Exceptions still propagate.
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    storeId = "extension_store",
                    storeVersion = 11,
                    flowId = null,
                    beforeSummary = before.diagnosticStateName(),
                    eventName = event,
                    afterSummary = after.diagnosticStateName(),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = generation,
                    accountGeneration = accountGenerationProvider(),
                    aggregateMetadata = mapOf(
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

    /**
     * Order matters. Overlays take precedence over catalog state: agent_use beats agent_manager,
     * which beats detail. A Loaded page with no items and a settled-empty Categorized catalog both
     * report "empty".
     */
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

    private companion object {
        /**
         * All descriptors share the same feature, store and group fields. Only the action type
         * differs.
         */
        fun action(type: String): ActionDescriptor = ActionDescriptor("extension", "extension_store", type, "extension_management")
        val AddExtensionAction = action("add_extension")
        val RemoveExtensionAction = action("remove_extension")
        val UpgradePluginAction = action("upgrade_plugin")
        val BindExtensionAction = action("bind_extension")
        val UnbindExtensionAction = action("unbind_extension")
    }
}
