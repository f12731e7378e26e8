package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent;
import com.elroren.domain.extension.ExtensionKind;
import com.elroren.domain.extension.ExtensionMarketplaceStatus;
import com.elroren.domain.extension.ExtensionRepository;
import com.elroren.domain.extension.ExtensionSummary;
import com.elroren.ui.architecture.FeatureStore;
import com.elroren.ui.architecture.diagnostics.ActionDescriptor;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorJob;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.asStateFlow;
import kotlinx.coroutines.flow.receiveAsFlow;
import kotlinx.coroutines.launch;

/**
 * Store for the extension catalog and agent bindings. Binding changes pass the plugin id to
 * onPluginAdded or onPluginRemoved, but only when sessionPanelNoticePluginId returns one.
 */
internal class ExtensionStore(
    private val repository: ExtensionRepository,
    private val onPluginAdded: (String) -> Unit,
    private val onPluginRemoved: (String) -> Unit,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private var mutationJob: Job? = null
    private var agentRiskCheckJob: Job? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The launched blocks run on
     * Main, so the job fields and state are written from that one dispatcher.
     */
    private val storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    /**
     * trySend on this buffered channel drops an effect rather than suspending when the buffer is
     * full.
     */
    private val effectChannel = Channel<ExtensionStoreEffect>(Channel.BUFFERED)

    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()
    override val effects: Flow<ExtensionStoreEffect>
        get() = effectChannel.receiveAsFlow()

    fun setSessionFilter(sessionContext: SessionContext?) {
        // An equal context is a no-op, so the catalog is not reloaded for nothing.
        if (mutableState.value.sessionContext == sessionContext) return
        transition(event = "session_context_changed") { state ->
            state.copy(
                sessionContext = sessionContext,
                phase = ExtensionStorePhase.Loading,
                activation = null,
            )
        }
        loadCatalog()
    }

    private fun requestAgentBinding(
        agent: ExtensionAgent,
        bound: Boolean,
    ) {
        val snapshot = mutableState.value
        // An unlisted plugin is refused before any risk check or mutation, and the pending agent
        // request is cleared.
        if (bound && snapshot.capability == ExtensionCapability.Plugin &&
            snapshot.agentItem?.marketplaceStatus == ExtensionMarketplaceStatus.Unlisted
        ) {
            transition(event = "unlisted_plugin_agent_add_blocked") { it.copy(agentRequest = null) }
            effectChannel.trySend(ExtensionStoreEffect.Feedback(true, "插件已下架，无法添加到 Agent"))
            return
        }
        // Removing the last cloud-phone agent binding opens a confirmation instead of unbinding at
        // once.
        if (!bound && snapshot.isLastCloudPhoneAgentBinding(agent)) {
            transition(event = "cloud_phone_last_agent_removal_confirmation_opened") {
                it.copy(cloudPhoneAgentRemovalRequest = agent)
            }
            return
        }
        // Adding an MCP extension first checks how many MCP extensions the agent already has.
        if (snapshot.capability == ExtensionCapability.Mcp && bound) {
            val summary = snapshot.agentItem
            // Only one risk check or mutation runs at a time. A request made while either is
            // active is silently dropped.
            if (mutationJob?.isActive != true && agentRiskCheckJob?.isActive != true) {
                if (summary == null) return
                transition(event = "agent_binding_risk_check_started") {
                    it.copy(operationKey = "agent-risk:${agent.id}")
                }
                agentRiskCheckJob =
                    storeScope.launch {
                        repository
                            .listEnabledAgentExtensions(
                                kind = ExtensionKind.Mcp,
                                agentId = agent.id,
                            ).onSuccess { agents ->
                                agentRiskCheckJob = null
                                // The job field was cleared first because mutateAgentBinding
                                // returns early while agentRiskCheckJob is active, and this
                                // coroutine is still running. If the user moved to another item
                                // during the check, the result is discarded.
                                if (mutableState.value.agentItem?.id != summary.id) {
                                    recordStale("agent_binding_risk_check_finished", mutableState.value.requestGeneration)
                                    return@onSuccess
                                }
                                // When no warning is needed, the add goes straight on without
                                // asking.
                                if (shouldWarnBeforeAddingAgentMcp(agents.size)) {
                                    transition(event = "agent_binding_risk_confirmation_opened") {
                                        it.copy(mcpRiskWarningRequest = agent, operationKey = null)
                                    }
                                } else {
                                    transition(event = "agent_binding_risk_check_passed") {
                                        it.copy(operationKey = null)
                                    }
                                    mutateAgentBinding(agent, bound = true)
                                }
                            }.onFailure {
                                // The job field is cleared here for the same reason as on success.
                                agentRiskCheckJob = null
                                if (mutableState.value.agentItem?.id != summary.id) {
                                    recordStale("agent_binding_risk_check_failed", mutableState.value.requestGeneration)
                                    return@onFailure
                                }
                                // A failed count check does not block the add; it proceeds as if
                                // no warning were needed.
                                transition(event = "agent_binding_risk_check_failed_open") {
                                    it.copy(operationKey = null)
                                }
                                mutateAgentBinding(agent, bound = true)
                            }
                    }
            }
            return
        }
        mutateAgentBinding(agent, bound)
    }

    private fun mutateAgentBinding(
        agent: ExtensionAgent,
        bound: Boolean,
    ) {
        if (mutationJob?.isActive == true || agentRiskCheckJob?.isActive == true) return
        val snapshot = mutableState.value
        val summary = snapshot.agentItem ?: return
        // A capability with no repository kind cannot be bound, and nothing is shown.
        val kind = snapshot.capability.repositoryKind ?: return
        // operationKey marks the agent row as busy. Both the success and failure paths reset it to
        // null.
        transition(event = "agent_binding_started") { it.copy(operationKey = "agent:${agent.id}") }
        mutationJob =
            storeScope.launch {
                executeAction(
                    descriptor = if (bound) bindExtensionAction else unbindExtensionAction,
                    id = summary.id,
                    block = {
                        if (bound) {
                            repository.bindAgent(kind, summary, agent)
                        } else {
                            repository.unbindAgent(kind, summary, agent)
                        }
                    },
                ).onSuccess {
                    transition(event = "agent_binding_succeeded") {
                        it
                            .updateItemBinding(summary, kind, agent, bound)
                            .copy(operationKey = null)
                    }
                    // Local state, the remembered binding and the catalog cache are all updated
                    // before loadCatalog starts a fresh load.
                    rememberAgentBinding(summary, agent, bound)
                    cacheCurrentCatalog()
                    val pluginId = sessionPanelNoticePluginId(summary, kind)
                    if (pluginId != null) {
                        if (bound) {
                            onPluginAdded(pluginId)
                        } else {
                            onPluginRemoved(pluginId)
                        }
                    }
                    loadCatalog()
                    if (bound) {
                        // Capability and scope come from the snapshot taken before the launch, not
                        // from the current state.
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
                    // For MCP, the detail is reloaded only when the same item is still selected.
                    if (kind == ExtensionKind.Mcp) {
                        val currentSelection =
                            mutableState.value.selectedItem
                                ?.takeIf { it.id == summary.id }
                        if (currentSelection != null) {
                            startDetailLoad(currentSelection)
                        }
                    }
                }.onFailure { error ->
                    transition(event = "agent_binding_failed") { it.copy(operationKey = null) }
                    // Uses the repository error text when there is one, and a generic message
                    // otherwise.
                    effectChannel.trySend(
                        ExtensionStoreEffect.Feedback(
                            isError = true,
                            message = error.message ?: "Agent 配置失败",
                        ),
                    )
                }
            }
    }

    /**
     * Descriptors passed to executeAction. The bind and unbind calls pick theirs by the bound
     * flag.
     */
    private companion object {
        val loadCatalogAction =
            ActionDescriptor(
                id = "extension.store.load-catalog",
                name = "Load extension catalog",
                operation = "loadCatalog",
            )
        val refreshCatalogAction =
            ActionDescriptor(
                id = "extension.store.refresh-catalog",
                name = "Refresh extension catalog",
                operation = "loadCatalog(force = true)",
            )
        val loadDetailAction =
            ActionDescriptor(
                id = "extension.store.load-detail",
                name = "Load extension detail",
                operation = "loadDetail",
            )
        val installExtensionAction =
            ActionDescriptor(
                id = "extension.store.install-extension",
                name = "Install or update extension",
                operation = "install",
            )
        val bindExtensionAction =
            ActionDescriptor(
                id = "extension.store.bind-extension-action",
                name = "Add extension to agent",
                operation = "bindAgent",
            )
        val unbindExtensionAction =
            ActionDescriptor(
                id = "extension.store.unbind-extension-action",
                name = "Remove extension from agent",
                operation = "unbindAgent",
            )
    }
}
