/*
 * Shows a searchable plugin list for one agent and passes the chosen plugin to the caller. An
 * AgentExtensionStore is built for the active agent and tied to the composition scope. Its state
 * feeds the list content, its feedback effects go to onShowFeedback, and it is closed whenever it
 * is replaced or leaves composition. Project conversations add an agent-chip body that switches
 * the active agent, which rebuilds the store. The panel is placed inline or inside a full-size
 * box, and a desktop-connection alert is drawn on top while an item is held.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.agent.ProjectAgentOption
import com.elroren.web.contract.PresentedWebPageOpener

// Slot content that ignores the name and modifier and only renders the fallback.
internal val PluginSelectionPanelSlot: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
    { _, _, fallback ->
        fallback()
    }

/**
 * The chat's plugin panel: the plugins enabled for the conversation's agent (in a project, the
 * agent picked from the project's agents), filtered by the input's search text; using one hands it
 * to the conversation with the agent id. Only enabled plugins are listed, so nothing is added,
 * connected or upgraded here: the device, benefit, account and OAuth arguments are taken for the
 * caller and not read.
 */
@Composable
fun PluginSelectionPanel(
    visible: Boolean,
    backRequestCount: Int = 0,
    inline: Boolean = false,
    searchText: String = "",
    conversationDeviceId: () -> String? = { null },
    agentId: String,
    projectId: String = "",
    projectAgents: List<ProjectAgentOption> = emptyList(),
    projectAgentsLoading: Boolean = false,
    isEnterpriseAccount: Boolean = false,
    isVipAccount: Boolean = false,
    isPersonalSpace: Boolean = true,
    deviceRepository: DeviceRepository? = null,
    extensionRepository: ExtensionRepository,
    icons: ExtensionStoreIcons,
    actionExecution: ActionExecutionContract? = null,
    oauthPageOpener: PresentedWebPageOpener? = null,
    transitionObserver: TransitionObserver = NoOpTransitionObserver,
    accountGeneration: () -> Long = { 0L },
    productBenefitChecker: ExtensionProductBenefitChecker,
    currentAccountGeneration: suspend () -> Long = { accountGeneration() },
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit = {},
    onProductBenefitPreloadRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit = {},
    onCreateDevice: () -> Unit = {},
    onDismiss: () -> Unit,
    onUsePlugin: (PluginSelectionUsePayload, String) -> Unit,
    onShowFeedback: (Boolean, String) -> Unit = { _, _ -> },
    onBackRequest: () -> Unit = onDismiss,
    renderImage: @Composable (String, Modifier, String?) -> Unit = { _, _, _ -> },
) {
    // The store launches its work in this composition scope, so that work ends when the panel
    // leaves composition.
    val scope = rememberCoroutineScope()
    // A blank or whitespace-only projectId counts as a non-project conversation, so no agent chips
    // are shown.
    val isProjectConversation = projectId.isNotBlank()
    // A project conversation starts on the conversation's agent; picking a chip switches the list.
    val selectedProjectAgentId = remember(agentId, projectId) { mutableStateOf(agentId) }
    // A blank chip selection falls back to the conversation's agent. For example, selecting ""
    // lists agentId's plugins.
    val activeAgentId = selectedProjectAgentId.value.ifBlank { agentId }
    // A new store is built when the repository, active agent, actionExecution or observer changes.
    // accountGeneration is not a key, so a new lambda reaches the store only when one of these
    // keys changes.
    val store = remember(extensionRepository, activeAgentId, actionExecution, transitionObserver) {
        AgentExtensionStore(
            scope,
            extensionRepository,
            ExtensionKind.Plugin,
            activeAgentId,
            chatPluginSelection = true,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
            accountGenerationProvider = accountGeneration,
        )
    }
    val state = store.state.collectAsState()
    // The collector below keeps running for the store's life, so it reads the newest callback
    // through this holder instead of restarting.
    val currentOnShowFeedback by rememberUpdatedState(onShowFeedback)
    LaunchedEffect(store) {
        // The collector restarts per store, and only Feedback effects are forwarded.
        store.effects.collect { effect ->
            when (effect) {
                is AgentExtensionEffect.Feedback -> currentOnShowFeedback(effect.isError, effect.message)
            }
        }
    }
    DisposableEffect(store) {
        // When a chip or dependency change replaces the store, the old one is closed here.
        onDispose { store.close() }
    }
    // Each back request the host counts while the panel shows closes it.
    LaunchedEffect(backRequestCount) {
        // The effect runs only when the count changes. If the count changes while the panel is
        // hidden, nothing happens, and showing the panel later does not replay it. A count of 0
        // never dismisses.
        if (visible && backRequestCount > 0) onDismiss()
    }
    // Keyed on the store, so a pending alert is dropped whenever the store is rebuilt.
    val desktopConnectionAlertItem = remember(store) { mutableStateOf<ExtensionSummary?>(null) }
    // A blank url renders the fallback through the slot. Any other url goes to renderImage with a
    // null third argument, and the fallback is not used.
    val renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
        { url, modifier, fallback ->
            if (url.isBlank()) PluginSelectionPanelSlot(url, modifier, fallback) else renderImage(url, modifier, null)
        }
    // A null device id is passed as an empty string.
    val listContent = PluginSelectionPanelContent(
        store,
        searchText,
        icons,
        { conversationDeviceId().orEmpty() },
        desktopConnectionAlertItem,
        onUsePlugin,
        activeAgentId,
        renderExtensionImage,
        state,
    )
    val panelContent: @Composable () -> Unit = {
        if (isProjectConversation && projectAgentsLoading) {
            // While project agents load, only the loading variant renders and the plugin list is
            // not shown.
            PluginSelectionPanelContent(
                isProjectConversation,
                projectAgents,
                activeAgentId,
                selectedProjectAgentId,
                PluginSelectionAgentState.Loading,
                icons,
            )
        } else {
            // Choosing a chip writes selectedProjectAgentId, which changes activeAgentId and
            // rebuilds the store.
            PluginSelectionBody(
                isProjectConversation = isProjectConversation,
                projectAgents = projectAgents,
                activeAgentId = activeAgentId,
                onAgentSelected = { id -> selectedProjectAgentId.value = id },
            ) {
                listContent.Content()
            }
        }
    }
    if (inline) {
        // Inline, the host lays the panel out; it shows only while visible.
        if (visible) panelContent()
    } else {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            // Visibility, dismissal and back handling in this mode are passed to the box content.
            PluginSelectionPanelBoxContent(visible, onDismiss, onBackRequest, panelContent)
        }
    }
    // This sits outside the inline and visible branches, so a held item shows its alert even while
    // the panel is hidden. Dismissing the alert clears the item.
    desktopConnectionAlertItem.value?.let { item ->
        DesktopConnectionRequiredAlert(item.name) { desktopConnectionAlertItem.value = null }
    }
}
