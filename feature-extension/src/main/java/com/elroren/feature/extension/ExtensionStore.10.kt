package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.FeatureStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ExtensionStore(
    private val accountGenerationProvider: () -> Long,
    private val onPluginRemoved: (String) -> Unit,
    private val storeScope: CoroutineScope,
) : FeatureStore<ExtensionStoreState, ExtensionStoreIntent, ExtensionStoreEffect> {
    private val mutableState = MutableStateFlow(ExtensionStoreState())
    private val effectChannel = Channel<ExtensionStoreEffect>(Channel.BUFFERED)
    override val state: StateFlow<ExtensionStoreState> = mutableState.asStateFlow()

    private var activeFirstMcpBindingOperation: FirstMcpBindingOperation? = null
    private var closed = false
    private var mutationJob: Job? = null

    private fun completeReadbackCandidate(
        operation: FirstMcpBindingOperation,
        summary: ExtensionSummary,
        candidate: ExtensionSummary,
    ): ExtensionSummary = if (operation.identity.matches(candidate)) summary else candidate

    private fun ExtensionStoreState.matchesCatalogContext(
        operation: FirstMcpBindingOperation,
    ): Boolean =
        capability == ExtensionCapability.Mcp &&
            catalogScope() == operation.catalogScope &&
            query == operation.query

    /**
     * The operation counts as current only while the store is open, it is still the active
     * operation, and the account generation is unchanged.
     */
    private fun isFirstMcpBindingOperationCurrent(operation: FirstMcpBindingOperation): Boolean =
        !closed &&
            activeFirstMcpBindingOperation == operation &&
            accountGenerationProvider() == operation.accountGeneration

    private fun finishFirstMcpBindingReadbackWithoutIdentity(operation: FirstMcpBindingOperation) {
        if (closed) return
        // A newer operation has replaced this one, so only a stale event is recorded. State and
        // feedback are left to the operation that replaced it.
        if (activeFirstMcpBindingOperation != operation) {
            recordStale("direct_agent_binding_identity_readback_stale", operation.token)
            return
        }
        // A readback that ends without identity counts as failed only if the account generation
        // has not changed since the operation began. Otherwise it counts as stale.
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

    private fun discardFirstMcpBindingOperation(operation: FirstMcpBindingOperation?) {
        if (operation != null && activeFirstMcpBindingOperation == operation) {
            activeFirstMcpBindingOperation = null
        }
    }

    private fun String?.clearIfOwnedBy(operation: FirstMcpBindingOperation): String? =
        if (this == operation.mutationKey) null else this

    private fun mutateInstalled(
        item: ExtensionSummary,
        installed: Boolean,
        openAgentsAfterAdd: Boolean = false,
        closeSurfacesAfterRemove: Boolean = false,
    ) {
        // Only one install, remove or upgrade runs at a time. A second request while a job is
        // active is dropped, not queued.
        if (mutationJob?.isActive == true) return
        // Captured before launching, so the success effect reports the capability and scope that
        // were active when the mutation started, even if the user switches afterwards.
        val snapshot = mutableState.value
        // A capability without a repository kind makes this a no-op, and no mutation key is set.
        val kind = snapshot.capability.repositoryKind ?: return
        transition("install_mutation_started") { it.copy(mutationKey = "install:${item.id}") }
        mutationJob = storeScope.launch {
            val result = executeAction(
                if (installed) addExtensionAction else removeExtensionAction,
                item.id,
            ) {
                repository.setInstalled(kind, item, installed)
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                // added follows installed, so removing an item also clears added.
                val updated = item.copy(installed = installed, added = installed)
                transition("install_mutation_succeeded") { current ->
                    // A removal that closes its surfaces drops the detail and agent views of the removed item.
                    val closeSurfaces = closeSurfacesAfterRemove && !installed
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
                    sessionPanelNoticePluginId(updated, kind)?.let { onPluginRemoved(it) }
                }
                if (installed) {
                    // trySend never suspends. If the buffered channel is full, the effect is
                    // dropped.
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
                // The reload runs after the optimistic update is cached, so the list shows the
                // change before the fresh catalog arrives.
                loadCatalog()
                if (openAgentsAfterAdd) {
                    openAgents(updated)
                } else if (mutableState.value.selectedItem?.id == item.id) {
                    openDetail(updated)
                }
            } else {
                transition("install_mutation_failed") { it.copy(mutationKey = null) }
                // MCP removal failures show a fixed message rather than the repository error text.
                val message = if (!installed && snapshot.capability == ExtensionCapability.Mcp) {
                    "删除 MCP 失败，请重试"
                } else {
                    error.message ?: "操作失败"
                }
                effectChannel.trySend(ExtensionStoreEffect.Feedback(true, message))
            }
        }
    }

    private fun upgradePlugin(item: ExtensionSummary) {
        // An upgrade needs an available update and the Plugin capability. It also yields to any
        // running mutation.
        if (mutationJob?.isActive == true || !item.updateAvailable) return
        if (mutableState.value.capability != ExtensionCapability.Plugin) return
        transition("upgrade_mutation_started") { it.copy(mutationKey = "upgrade:${item.id}") }
        mutationJob = storeScope.launch {
            val result = executeAction(upgradePluginAction, item.id) {
                repository.upgradePlugin(item)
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
}
