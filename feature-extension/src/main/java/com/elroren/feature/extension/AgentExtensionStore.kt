/*
 * Runs the agent extension management screen as an intent, state and effect store. Intents go onto
 * an unlimited channel and one coroutine in the store's own scope handles them in order. Handlers
 * change a MutableStateFlow through transition and send one-shot feedback on an effect channel.
 * Loading the bound list and the add-panel candidates runs in cancellable jobs, and their results
 * are dropped when a newer request generation, a changed scope or query, or a closed panel makes
 * them stale. Add, remove, enable and upgrade share one mutation job, and each success reloads the
 * bound list. Top-level helpers merge binding state across lists and make the repository calls.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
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

/**
 * enabledOnly and chatPluginSelection choose which repository listing loadBoundExtensions uses.
 * When chatPluginSelection is set, no cached query is created. The onPlugin callbacks receive a
 * plugin id once a bind or unbind has succeeded remotely.
 */
internal class AgentExtensionStore(
    parentScope: CoroutineScope,
    internal val repository: ExtensionRepository,
    internal val kind: ExtensionKind,
    internal val agentId: String,
    private val enabledOnly: Boolean = false,
    private val chatPluginSelection: Boolean = false,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
    internal val onPluginAdded: (String) -> Unit = {},
    internal val onPluginRemoved: (String) -> Unit = {},
) : FeatureStore<AgentExtensionState, AgentExtensionIntent, AgentExtensionEffect> {
    // Child supervisor of the parent scope so closing the store cancels only its own work.
    private val storeJob = SupervisorJob(parentScope.coroutineContext[Job])
    // Coroutines launched here are children of storeJob, so close cancels in-flight loads and
    // mutations without touching the parent scope.
    private val storeScope = CoroutineScope(parentScope.coroutineContext + storeJob)
    // This is created once, using the account generation read at construction. It is null in chat
    // plugin selection mode, which sends loading through listChatEnabledPlugins instead.
    internal val boundExtensionsQuery = if (chatPluginSelection) null else repository.getAgentExtensionsQuery(
        kind = kind,
        agentId = agentId,
        enabledOnly = enabledOnly,
        accountGenerationProvider(),
    )
    // The initial state is seeded from the query's cached data when present, so the list can show
    // as Loaded at once; otherwise it starts as Loading.
    internal val mutableState = MutableStateFlow(
        AgentExtensionState(
            content = boundExtensionsQuery?.current()?.data
                ?.let { AgentExtensionContent.Loaded(it) }
                ?: AgentExtensionContent.Loading,
        ),
    )
    // The channel is unlimited, so trySend in dispatch never fails for lack of capacity; it only
    // fails after close has closed the channel.
    private val intents = Channel<AgentExtensionIntent>(Channel.UNLIMITED)
    // receiveAsFlow hands each effect to a single collector, so feedback is consumed once rather
    // than replayed.
    internal val effectChannel = Channel<AgentExtensionEffect>(Channel.UNLIMITED)
    override val state: StateFlow<AgentExtensionState> = mutableState.asStateFlow()
    override val effects: Flow<AgentExtensionEffect> = effectChannel.receiveAsFlow()
    internal var loadJob: Job? = null
    private var candidateJob: Job? = null
    private var mcpRiskCheckJob: Job? = null
    private var mutationJob: Job? = null
    // This counts applied transitions and is reported to the observer. It wraps through
    // nextGeneration instead of overflowing.
    private var stateRevision = 0L
    // Once set, dispatch and transition become no-ops, so late job callbacks cannot change state
    // after close.
    private var closed = false

    init {
        // The single consumer loop handles intents one at a time in dispatch order. It ends when
        // close closes the intents channel.
        storeScope.launch {
            for (intent in intents) {
                handle(intent)
            }
        }
        // The first load of the bound list goes through the queue like any other intent.
        dispatch(AgentExtensionIntent.Retry)
    }

    override fun dispatch(intent: AgentExtensionIntent) {
        if (closed) return
        // The result of trySend is ignored, so an intent sent during closing is simply dropped.
        intents.trySend(intent)
    }

    // Repeated calls are ignored. The closed flag is set before the channels close and the job is
    // cancelled, so a callback racing with shutdown is already blocked by transition.
    override fun close() {
        if (closed) return
        closed = true
        intents.close()
        effectChannel.close()
        storeJob.cancel()
    }

    private fun handle(intent: AgentExtensionIntent): Unit = when (intent) {
        AgentExtensionIntent.Retry -> loadBoundExtensions()
        // Opening the panel always resets it to the Market scope with an empty query. It also
        // clears any pending MCP confirmation, the more menu and the removal dialog before
        // candidates load.
        AgentExtensionIntent.OpenAddPanel -> {
            transition("add_opened") { copy(
                addPanelVisible = true,
                candidateScope = ExtensionScope.Market,
                query = "",
                candidates = AgentExtensionContent.Loading,
                pendingMcpRiskItem = null,
                moreItem = null,
                removalConfirmationVisible = false,
            ) }
            loadCandidates()
        }
        AgentExtensionIntent.CloseAddPanel -> {
            // This is captured before cancel, because cancelling makes isActive false. A risk
            // check in flight, or a pending confirmation, owns mutationKey through the item id, so
            // the key is cleared. A key held by a real mutation is kept.
            val cancelledMcpRiskCheck = mcpRiskCheckJob?.isActive == true
            mcpRiskCheckJob?.cancel()
            mcpRiskCheckJob = null
            transition("add_closed") { copy(
                addPanelVisible = false,
                query = "",
                mutationKey = if (cancelledMcpRiskCheck || pendingMcpRiskItem != null) null else mutationKey,
                pendingMcpRiskItem = null,
            ) }
        }
        is AgentExtensionIntent.SelectScope -> {
            // Selecting the Mine scope leaves state unchanged and loads nothing.
            if (intent.scope != ExtensionScope.Mine) {
                transition("scope_selected") { copy(candidateScope = intent.scope, query = "") }
                loadCandidates()
            } else {
                Unit
            }
        }
        is AgentExtensionIntent.UpdateQuery -> {
            // The query is truncated to MAX_QUERY_LENGTH, so a 100-character input keeps its first
            // 80 characters. Each update cancels the previous candidate load.
            transition("query_updated") { copy(query = intent.query.take(MAX_QUERY_LENGTH)) }
            loadCandidates()
        }
        is AgentExtensionIntent.Add -> requestAdd(intent.item)
        AgentExtensionIntent.ConfirmMcpRiskAdd -> {
            // With no pending item this returns from handle, and the intent does nothing.
            val item = mutableState.value.pendingMcpRiskItem ?: return
            transition("mcp_risk_confirmation_confirmed") { copy(pendingMcpRiskItem = null) }
            // A confirmed add skips the risk check and goes straight to the mutation.
            mutate(item = item, bound = true)
        }
        AgentExtensionIntent.CancelMcpRiskAdd -> {
            transition("mcp_risk_confirmation_cancelled") { copy(mutationKey = null, pendingMcpRiskItem = null) }
        }
        is AgentExtensionIntent.SetEnabled -> mutateEnabled(intent.item, intent.enabled)
        is AgentExtensionIntent.Upgrade -> mutateUpgrade(intent.item)
        is AgentExtensionIntent.OpenMore -> {
            transition("more_opened") { copy(moreItem = intent.item, removalConfirmationVisible = false) }
        }
        AgentExtensionIntent.CloseMore -> {
            transition("more_closed") { copy(moreItem = null, removalConfirmationVisible = false) }
        }
        // Without an open more item the state stays the same, but the event is still recorded as
        // applied.
        AgentExtensionIntent.RequestRemoveMoreItem -> transition("remove_confirmation_opened") {
            if (moreItem == null) this else copy(removalConfirmationVisible = true)
        }
        AgentExtensionIntent.ConfirmRemoveMoreItem -> {
            // The item is read before the transition clears moreItem.
            val item = mutableState.value.moreItem ?: return
            transition("remove_confirmed") { copy(moreItem = null, removalConfirmationVisible = false) }
            mutate(
                item = item,
                bound = false,
                removePluginAsset = shouldDeleteCloudPhonePluginOnAgentRemoval(kind, item),
            )
        }
        AgentExtensionIntent.CancelRemoveMoreItem -> transition("remove_cancelled") {
            copy(removalConfirmationVisible = false)
        }
    }

    internal fun loadBoundExtensions() {
        // Cancelling the previous load plus the generation check below ensure that only the newest
        // request can write content.
        loadJob?.cancel()
        val generation = nextGeneration(mutableState.value.requestGeneration)
        // Content that is already Loaded is kept during a refresh, so the list does not fall back
        // to a spinner on reload.
        transition("bound_load_started", generation) {
            copy(
                content = if (content is AgentExtensionContent.Loaded) content else AgentExtensionContent.Loading,
                requestGeneration = generation,
            )
        }
        loadJob = storeScope.launch {
            when {
                // The source is chosen in order: a forced refresh of the cached query, then
                // chat-enabled plugins, then enabled-only extensions, then all extensions for the
                // kind.
                boundExtensionsQuery != null -> boundExtensionsQuery.refresh(force = true)
                chatPluginSelection -> repository.listChatEnabledPlugins(agentId)
                enabledOnly -> repository.listEnabledAgentExtensions(kind, agentId)
                else -> repository.listAgentExtensions(kind, agentId)
            }
                .onSuccess { items ->
                    if (mutableState.value.requestGeneration != generation) {
                        // A newer load has started since this one, so the result is only recorded
                        // as stale.
                        recordStale("bound_load_finished", generation)
                        return@onSuccess
                    }
                    // A null item list is treated as empty. The candidate list is also re-marked
                    // so that bound entries show as installed.
                    transition("bound_load_succeeded", generation) {
                        copy(
                            content = AgentExtensionContent.Loaded(items.orEmpty()),
                            candidates = candidates.withBoundItems(kind, items.orEmpty()),
                        )
                    }
                }
                .onFailure { throwable ->
                    if (mutableState.value.requestGeneration != generation) return@onFailure
                    val message = throwable.message ?: "Agent 扩展加载失败"
                    // If a list is already on screen, it stays and an error feedback effect is
                    // sent. Only a first load that fails replaces content with Error, which
                    // carries the throwable's message or a fixed fallback.
                    if (mutableState.value.content is AgentExtensionContent.Loaded) {
                        transition("bound_load_failed", generation) { this }
                        effectChannel.trySend(AgentExtensionEffect.Feedback(true, message))
                    } else {
                        transition("bound_load_failed", generation) {
                            copy(content = AgentExtensionContent.Error(message))
                        }
                    }
                }
        }
    }

    internal fun loadCandidates() {
        candidateJob?.cancel()
        // Scope and query are captured now and compared when the result arrives, because the user
        // may change them while the request runs.
        val requestedScope = mutableState.value.candidateScope
        val requestedQuery = mutableState.value.query
        transition("candidate_load_started") {
            copy(candidates = AgentExtensionContent.Loading)
        }
        candidateJob = storeScope.launch {
            // Only the first 50 items for the scope and query are requested.
            repository.listExtensions(
                kind = kind,
                scope = requestedScope,
                query = requestedQuery,
                size = 50,
            )
                .onSuccess { page ->
                    val current = mutableState.value
                    // The result is dropped if the panel closed or the scope or query changed
                    // since the request. In that case a newer load is already running, or nothing
                    // needs the result.
                    if (!current.addPanelVisible || current.candidateScope != requestedScope || current.query != requestedQuery) {
                        return@onSuccess
                    }
                    transition("candidate_load_succeeded") {
                        // Candidates are marked against the currently bound items. When bound
                        // content is not Loaded, the list is empty and every candidate is marked
                        // unbound.
                        copy(
                            candidates = AgentExtensionContent.Loaded(page.items).withBoundItems(
                                kind,
                                (content as? AgentExtensionContent.Loaded)?.items.orEmpty(),
                            ),
                        )
                    }
                }
                .onFailure { throwable ->
                    val current = mutableState.value
                    if (!current.addPanelVisible || current.candidateScope != requestedScope || current.query != requestedQuery) {
                        return@onFailure
                    }
                    transition("candidate_load_failed") {
                        copy(
                            candidates = AgentExtensionContent.Error(
                                throwable.message ?: "可添加扩展加载失败",
                            ),
                        )
                    }
                }
        }
    }

    private fun requestAdd(item: ExtensionSummary) {
        // Non-MCP kinds are bound at once. Only MCP adds go through the risk check.
        if (kind != ExtensionKind.Mcp) {
            mutate(item = item, bound = true)
            return
        }
        // An MCP add is ignored while a mutation or risk check runs, or while a confirmation is
        // pending. The request is not queued.
        if (mutationJob?.isActive == true || mcpRiskCheckJob?.isActive == true) return
        if (mutableState.value.pendingMcpRiskItem != null) return
        // mutationKey marks the item as busy and lets the callbacks check that this is still the
        // same request.
        transition("mcp_risk_check_started") { copy(mutationKey = item.id) }
        mcpRiskCheckJob = storeScope.launch {
            // The risk decision is based on the number of MCP extensions already enabled on this
            // agent.
            repository.listEnabledAgentExtensions(ExtensionKind.Mcp, agentId)
                .onSuccess { boundItems ->
                    mcpRiskCheckJob = null
                    val current = mutableState.value
                    // A closed panel, or a key changed by CloseAddPanel or another intent, makes
                    // this check stale.
                    if (!current.addPanelVisible || current.mutationKey != item.id) {
                        recordStale("mcp_risk_check_finished", current.requestGeneration)
                        return@onSuccess
                    }
                    if (shouldWarnBeforeAddingAgentMcp(boundItems.size)) {
                        transition("mcp_risk_confirmation_opened") {
                            copy(mutationKey = null, pendingMcpRiskItem = item)
                        }
                    } else {
                        transition("mcp_risk_check_passed") { copy(mutationKey = null) }
                        mutate(item = item, bound = true)
                    }
                }
                .onFailure {
                    mcpRiskCheckJob = null
                    val current = mutableState.value
                    if (!current.addPanelVisible || current.mutationKey != item.id) {
                        recordStale("mcp_risk_check_failed", current.requestGeneration)
                        return@onFailure
                    }
                    // If the count cannot be fetched, the add goes ahead without a warning.
                    transition("mcp_risk_check_failed_open") { copy(mutationKey = null) }
                    mutate(item = item, bound = true)
                }
        }
    }

    private fun mutate(item: ExtensionSummary, bound: Boolean, removePluginAsset: Boolean = false) {
        // A second mutation is dropped, not queued, while one is active. The same guard is shared
        // by enable and upgrade.
        if (mutationJob?.isActive == true) return
        transition("mutation_started") { copy(mutationKey = item.id) }
        mutationJob = storeScope.launch {
            // The descriptor follows the direction: Add for bound, Remove otherwise. The item id
            // is attached as the operation id.
            executeAction(
                descriptor = if (bound) AddAgentExtensionAction else RemoveAgentExtensionAction,
                operationId = item.id,
            ) {
                mutateRemote(
                    repository = repository,
                    agentId = agentId,
                    kind = kind,
                    item = item,
                    bound = bound,
                    onPluginAdded = onPluginAdded,
                    onPluginRemoved = onPluginRemoved,
                    deletePluginWhenUnbound = removePluginAsset,
                )
            }
                .onSuccess {
                    transition(if (bound) "add_mutation_succeeded" else "remove_mutation_succeeded") {
                        copy(mutationKey = null)
                    }
                    effectChannel.trySend(
                        AgentExtensionEffect.Feedback(false, mutationFeedback(kind, item, bound)),
                    )
                    // After success the list is reloaded from the server. On failure nothing
                    // reloads and the current list stays.
                    loadBoundExtensions()
                }
                .onFailure { throwable ->
                    transition(if (bound) "add_mutation_failed" else "remove_mutation_failed") {
                        copy(mutationKey = null)
                    }
                    effectChannel.trySend(
                        AgentExtensionEffect.Feedback(
                            isError = true,
                            message = throwable.message ?: "Agent 扩展操作失败",
                        ),
                    )
                }
        }
    }

    private fun mutateEnabled(item: ExtensionSummary, enabled: Boolean) {
        if (mutationJob?.isActive == true) return
        transition("enable_mutation_started") { copy(mutationKey = item.id) }
        mutationJob = storeScope.launch {
            executeAction(SetAgentExtensionEnabledAction, item.id) {
                setEnabledRemote(repository, agentId, kind, item, enabled)
            }
                .onSuccess {
                    transition("enable_mutation_succeeded") { copy(mutationKey = null) }
                    effectChannel.trySend(
                        AgentExtensionEffect.Feedback(
                            isError = false,
                            message = if (enabled) "已启用" else "已停用",
                        ),
                    )
                    loadBoundExtensions()
                }
                .onFailure { throwable ->
                    transition("enable_mutation_failed") { copy(mutationKey = null) }
                    effectChannel.trySend(
                        AgentExtensionEffect.Feedback(
                            isError = true,
                            message = throwable.message ?: "Agent 扩展启停失败",
                        ),
                    )
                }
        }
    }

    private fun mutateUpgrade(item: ExtensionSummary) {
        // Upgrade only runs for plugins that report an available update; otherwise the intent does
        // nothing.
        if (mutationJob?.isActive == true || kind != ExtensionKind.Plugin || !item.updateAvailable) return
        transition("upgrade_mutation_started") { copy(mutationKey = item.id) }
        mutationJob = storeScope.launch {
            executeAction(UpgradeAgentExtensionAction, item.id) {
                upgradeRemote(repository, agentId, kind, item)
            }
                .onSuccess {
                    // The matching entry is marked up to date locally before the reload finishes.
                    // Content that is not Loaded is left as it is.
                    transition("upgrade_mutation_succeeded") {
                        copy(
                            content = (content as? AgentExtensionContent.Loaded)?.let { loaded ->
                                loaded.copy(
                                    items = loaded.items.map { candidate ->
                                        if (candidate.id == item.id) {
                                            candidate.copy(updateAvailable = false)
                                        } else {
                                            candidate
                                        }
                                    },
                                )
                            } ?: content,
                            mutationKey = null,
                        )
                    }
                    effectChannel.trySend(AgentExtensionEffect.Feedback(false, "更新成功"))
                    loadBoundExtensions()
                }
                .onFailure { throwable ->
                    transition("upgrade_mutation_failed") { copy(mutationKey = null) }
                    effectChannel.trySend(
                        AgentExtensionEffect.Feedback(
                            isError = true,
                            message = throwable.message ?: "更新失败",
                        ),
                    )
                }
        }
    }

    // The operation's outcome becomes a Result. Without a contract the operation runs directly.
    // With one, it runs inside execute after the operation id is attached to the token.
    internal suspend fun executeAction(
        descriptor: ActionDescriptor,
        operationId: String,
        operation: suspend () -> Unit,
    ): Result<Unit> = try {
        if (actionExecution == null) {
            operation()
        } else {
            actionExecution.execute(descriptor) { token ->
                actionExecution.attachOperation(token, operationId)
                operation()
            }
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Cancellation, for example from close, is rethrown so the coroutine stops instead of
        // sending failure feedback. Other Exceptions become failures; Throwables that are not
        // Exceptions propagate.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    // The default generation is the current requestGeneration. Load callbacks pass their own, so
    // diagnostics show which request caused the change.
    internal fun transition(
        event: String,
        generation: Long = mutableState.value.requestGeneration,
        update: AgentExtensionState.() -> AgentExtensionState,
    ) {
        if (closed) return
        val before = mutableState.value
        val after = before.update()
        mutableState.value = after
        stateRevision = nextGeneration(stateRevision)
        recordTransition(before = before, after = after, event = event,
            generation = generation, outcome = TransitionOutcome.APPLIED)
    }

    // Stale events leave state and stateRevision untouched and are reported with the same before
    // and after state.
    private fun recordStale(event: String, generation: Long) {
        val state = mutableState.value
        recordTransition(before = state, after = state, event = event,
            generation = generation, outcome = TransitionOutcome.IGNORED_STALE)
    }

    private fun recordTransition(
        before: AgentExtensionState,
        after: AgentExtensionState,
        event: String,
        generation: Long,
        outcome: TransitionOutcome,
    ) {
        // Errors from the observer are swallowed, so diagnostics can never break a state update.
        try {
            transitionObserver.record(TransitionDescriptor(
                machineId = "agent_extension",
                machineVersion = 5,
                actionId = null,
                fromState = diagnosticStateName(before),
                event = event,
                toState = diagnosticStateName(after),
                outcome = outcome,
                stateRevision = stateRevision,
                requestGeneration = generation,
                accountGeneration = accountGenerationProvider(),
                flags = mapOf(
                    "kind" to kind.name.lowercase(),
                    "add_open" to after.addPanelVisible.toString(),
                    "scope" to after.candidateScope.name.lowercase(),
                ),
            ))
        } catch (_: Exception) {}
    }

    // Checks run in priority order. An open panel over Loading content reports add_panel, and a
    // pending MCP confirmation wins over everything else.
    private fun diagnosticStateName(state: AgentExtensionState): String = when {
        state.pendingMcpRiskItem != null -> "mcp_risk_confirmation"
        state.addPanelVisible -> "add_panel"
        state.content is AgentExtensionContent.Loading -> "loading"
        state.content is AgentExtensionContent.Error -> "error"
        (state.content as? AgentExtensionContent.Loaded)?.items?.isEmpty() == true -> "empty"
        else -> "loaded"
    }

    // The value wraps from Long.MAX_VALUE to 1 instead of overflowing to a negative number. For
    // example, 5 gives 6, and MAX_VALUE gives 1.
    internal fun nextGeneration(value: Long): Long = if (value == Long.MAX_VALUE) 1L else value + 1L

    // All four descriptors share module, scene and flow, and differ only by actionType.
    internal companion object {
        val AddAgentExtensionAction = action("add_to_agent")
        val RemoveAgentExtensionAction = action("remove_from_agent")
        val SetAgentExtensionEnabledAction = action("set_agent_enabled")
        val UpgradeAgentExtensionAction = action("upgrade")

        fun action(type: String) = ActionDescriptor(
            module = "extension",
            scene = "agent_extension",
            actionType = type,
            flowName = "agent_extension_management",
        )
        const val MAX_QUERY_LENGTH = 80
    }
}

/**
 * Removal messages differ between plugins and other kinds, and by whether the plugin asset is
 * deleted too. Add messages depend on the item's resolved restriction status.
 */
private fun mutationFeedback(kind: ExtensionKind, item: ExtensionSummary, bound: Boolean): String {
    if (!bound) {
        return when {
            kind == ExtensionKind.Plugin &&
                shouldDeleteCloudPhonePluginOnAgentRemoval(kind, item) -> "已移出并移除"
            kind == ExtensionKind.Plugin -> "已移出"
            else -> "已移除"
        }
    }
    return when (item.resolvedRestrictionStatus()) {
        ExtensionRestrictionStatus.NONE -> "已添加"
        ExtensionRestrictionStatus.RESTRICTED,
        ExtensionRestrictionStatus.EXPIRING_SOON,
        -> "已添加，扩展存在限制，如需使用请前往开通"
        ExtensionRestrictionStatus.UPGRADE_REQUIRED -> "已添加，扩展存在限制，如需使用请升级套餐"
    }
}

fun shouldDeleteCloudPhonePluginOnAgentRemoval(
    kind: ExtensionKind,
    item: ExtensionSummary,
): Boolean = kind == ExtensionKind.Plugin && item.isCloudPhone && item.agentCount == 1

/**
 * Plugins and workflows are identified by entityId, or by id when entityId is blank; MCPs and
 * tools by assetId. A blank result gives null, and null never matches.
 */
private fun ExtensionSummary.agentBindingIdentity(kind: ExtensionKind): String? {
    return when (kind) {
        ExtensionKind.Plugin, ExtensionKind.Workflow -> entityId.ifBlank { id }.takeIf { it.isNotBlank() }
        ExtensionKind.Mcp, ExtensionKind.Tool -> assetId.takeIf { it.isNotBlank() }
    }
}

/**
 * Entries match on the same id, or on equal binding identities. If item has no identity, only the
 * id comparison can match.
 */
internal fun ExtensionSummary.matchesAgentBinding(
    kind: ExtensionKind,
    item: ExtensionSummary,
): Boolean =
    id == item.id ||
        item.agentBindingIdentity(kind)?.let { it == agentBindingIdentity(kind) } == true

internal fun ExtensionSummary.withAgentBindingState(
    kind: ExtensionKind,
    item: ExtensionSummary,
    bound: Boolean,
): ExtensionSummary {
    // Only binding a plugin copies connection fields from item. Unbinding, or any MCP change, only
    // sets installed (shown as added).
    val updated = when {
        kind == ExtensionKind.Plugin && bound ->
            copy(
                installed = true,
                connected = item.connected,
                connectionRequired = item.connectionRequired,
                deviceSetupRequired = item.deviceSetupRequired,
                connectDeviceIds = item.connectDeviceIds,
                authorizationRequired = item.authorizationRequired,
            )
        else -> copy(installed = bound)
    }
    // Keep the original instance when nothing changed.
    return if (updated == this) this else updated
}

/**
 * Unbinding removes every matching entry. Binding updates every match in place, or appends one
 * entry when none match.
 */
internal fun List<ExtensionSummary>.withAgentBinding(
    kind: ExtensionKind,
    item: ExtensionSummary,
    bound: Boolean,
): List<ExtensionSummary> =
    when {
        !bound -> filterNot { it.matchesAgentBinding(kind, item) }
        // With no match, an optimistic entry is appended, keyed by entityId or id.
        none { it.matchesAgentBinding(kind, item) } -> {
            // For example, item id "a" with entityId "p1" is appended with id "p1" and installed
            // set to true.
            this +
                item.copy(
                    id = item.entityId.ifBlank { item.id },
                    installed = true,
                )
        }
        else ->
            map { itemState ->
                if (itemState.matchesAgentBinding(kind, item)) {
                    itemState.withAgentBindingState(
                        kind = kind,
                        item = item,
                        bound = true,
                    )
                } else {
                    itemState
                }
            }
    }

internal fun AgentExtensionContent.withBoundItems(
    kind: ExtensionKind,
    boundItems: List<ExtensionSummary>,
): AgentExtensionContent {
    // Loading and Error content is returned unchanged.
    if (this !is AgentExtensionContent.Loaded) return this
    // toMap keeps the last bound item for a duplicated identity.
    val boundByIdentity =
        boundItems
            .mapNotNull { item -> item.agentBindingIdentity(kind)?.let { it to item } }
            .toMap()
    return copy(
        items = items.map { item ->
            val boundItem = item.agentBindingIdentity(kind)?.let(boundByIdentity::get)
            item.withAgentBindingState(
                kind = kind,
                item = boundItem ?: item,
                bound = boundItem != null,
            )
        },
    )
}

internal fun ExtensionSummary.sessionPanelNoticePluginId(kind: ExtensionKind): String? {
    // ifBlank runs before trim, so an entityId of only spaces falls back to id. The result is null
    // for non-plugin kinds or an empty id.
    val normalizedPluginId = entityId.ifBlank { id }.trim()
    return normalizedPluginId
        .takeIf { kind == ExtensionKind.Plugin && it.isNotEmpty() }
}

/**
 * Binds or unbinds [item] on the agent. Removing a cloud-phone plugin from its last agent also
 * deletes the plugin asset; the session panel is told about plugin changes afterwards.
 */
private suspend fun mutateRemote(
    repository: ExtensionRepository,
    agentId: String,
    kind: ExtensionKind,
    item: ExtensionSummary,
    bound: Boolean,
    onPluginAdded: (String) -> Unit,
    onPluginRemoved: (String) -> Unit,
    deletePluginWhenUnbound: Boolean,
) {
    // getOrThrow turns a failed Result into an exception, which executeAction reports as failure.
    repository.setAgentExtension(kind, item.id, agentId, bound).getOrThrow()
    // The asset is deleted only after the unbind succeeded. If deletion fails, the unbind stays
    // done but the action still reports failure.
    if (!bound && deletePluginWhenUnbound) {
        repository.setInstalled(ExtensionKind.Plugin, item.id, installed = false).getOrThrow()
    }
    // The session panel is notified only after every remote call succeeded, and only for plugins.
    item.sessionPanelNoticePluginId(kind)?.let(if (bound) onPluginAdded else onPluginRemoved)
}

private suspend fun setEnabledRemote(
    repository: ExtensionRepository,
    agentId: String,
    kind: ExtensionKind,
    item: ExtensionSummary,
    enabled: Boolean,
) {
    repository.setAgentExtensionEnabled(kind, item.id, agentId, enabled).getOrThrow()
}

// Upgrades are plugin-wide: the agent keeps its binding to the upgraded plugin.
@Suppress("UNUSED_PARAMETER")
private suspend fun upgradeRemote(
    repository: ExtensionRepository,
    agentId: String,
    kind: ExtensionKind,
    item: ExtensionSummary,
) {
    // The plugin is upgraded by the item's id; agentId and kind are not used here.
    repository.upgradePlugin(item.id).getOrThrow()
}
