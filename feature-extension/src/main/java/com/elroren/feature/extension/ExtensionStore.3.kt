package com.elroren.feature.extension

import androidx.compose.runtime.internal.StabilityInferred
import com.elroren.domain.extension.ExtensionAgent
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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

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
    // A blank or whitespace-only id is treated as no agent.
    private val normalizedCurrentAgentId = currentAgentId?.trim()?.ifEmpty { null }
    // Child of the parent's Job, so cancelling the parent stops this store, but cancelling
    // storeJob in close() leaves the parent running; as a supervisor, one failed child does not
    // cancel the others.
    private val storeJob: CompletableJob = SupervisorJob(parentScope.coroutineContext[Job])
    private val storeScope = CoroutineScope(parentScope.coroutineContext + storeJob)
    private val mutableState = MutableStateFlow(
        ExtensionStoreState(
            scope = initialScope,
            capability = initialCapability,
            isSearching = initialSearching,
            detail = initialDetailItem,
            isDetailLoading = initialDetailItem != null
        )
    )
    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()
    private val intents = Channel<ExtensionStoreIntent>(capacity = Channel.UNLIMITED)

    private val effectChannel = Channel<ExtensionStoreEffect>(capacity = Channel.UNLIMITED)
    override val effects: Flow<ExtensionStoreEffect> = effectChannel.receiveAsFlow()
    private val categoryLoadJobs = mutableMapOf<String, Job>()
    private val catalogCache = mutableMapOf<ExtensionCatalogCacheKey, ExtensionPage>()
    private val categorizedCatalogCache =
        mutableMapOf<ExtensionCatalogCacheKey, ExtensionCatalogState.Categorized>()
    private val pendingOverrides =
        mutableMapOf<
            ExtensionMutationContextKey,
            MutableMap<ExtensionBindingIdentity, ExtensionPendingOverride>
        >()
    private val agentCache = mutableMapOf<ExtensionAgentCacheKey, List<ExtensionAgent>>()
    private var closed = false

    init {
        storeScope.launch {
            // Sole consumer of intents, so they are handled one at a time in dispatch order; the
            // loop ends when close() closes the channel.
            for (intent in intents) {
                handle(intent)
            }
        }
        // A detail item takes precedence: with one present, the catalog is never loaded at start,
        // even when its detail load is disabled.
        if (initialDetailItem != null && initialDetailLoadEnabled) {
            startInitialDetailLoad(initialDetailItem)
        } else if (catalogEnabled && initialDetailItem == null) {
            dispatch(ExtensionStoreIntent.Retry)
        }
    }

    override fun dispatch(intent: ExtensionStoreIntent) {
        // After close() intents are dropped silently; the unlimited channel never rejects one for
        // capacity.
        if (!closed) intents.trySend(intent)
    }

    override fun close() {
        // Repeated calls are no-ops.
        if (closed) return
        closed = true
        intents.close()
        effectChannel.close()
        storeJob.cancel()
    }

    private fun rememberCompletedConnection(item: ExtensionSummary) {
        val state = mutableState.value
        // With no repository kind for the current capability, nothing is recorded.
        val kind = state.capability.repositoryKind ?: return
        val contextKey = mutationContextKey(state, kind)
        val identity = item.bindingIdentity()
        // The override under this context and binding identity is updated in place: only
        // connectionOverride is replaced and any other fields it already held are kept.
        pendingOverrides
            .getOrPut(contextKey) { mutableMapOf() }[identity] =
            (pendingOverrides[contextKey]?.get(identity) ?: ExtensionPendingOverride())
                .copy(connectionOverride = ExtensionConnectionOverride(isConnected = true, isConfigSupported = false))
    }
}
