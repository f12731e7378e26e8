/*
 * Connects a chat screen to the agent bridge upgrade flow. The provider observes the conversation
 * and, in an agent chat, loads the agent's profile. It combines the remote flag, the profile and
 * the view model's state into a header entry and composition locals that the wrapped content can
 * read. Route markers link chats: a before-open check that finds a visible upgrade records the
 * agent, and the next chat's profile load takes that marker and opens the panel. The panel host is
 * composed after the content and uses the same view model and operations.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bytedance.kmp.klay.ui.Klay
import com.bytedance.kmp.klay.vm.VMScope
import com.bytedance.kmp.klay.vm.klayViewModel
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.AgentBridgeUpgradeState
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.components.chat.CozeAgentUpgradeHeaderEntry
import com.elroren.ui.components.chat.LocalCozeAgentUpgradeHeaderEntry
import kotlinx.coroutines.CancellationException

@Composable
fun AgentBridgeUpgradeChatHeaderProvider(
    sessionId: String,
    chatRepository: ChatRepository,
    deviceRepository: DeviceRepository,
    remoteFlagEnabled: Boolean?,
    diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter = NoopAgentBridgeUpgradeDiagnosticReporter,
    onFeedback: (AgentFeedbackKind, String) -> Unit,
    content: @Composable () -> Unit,
) {
    Klay(AgentBridgeUpgradeHeaderKey(sessionId)) {
        // Remembered per repository and session id, so observeConversation is called again only
        // when one of them changes, not on every recomposition.
        val conversation = remember(chatRepository, sessionId) {
            chatRepository.observeConversation(sessionId)
        }
        // Until the first emission this is null, so chatAgentId is null and every agent-keyed step
        // below runs with an empty id.
        val sessionState by conversation.collectAsStateWithLifecycle(initialValue = null)
        val summary = sessionState
        // Only an agent conversation yields an id. Other kinds and the loading state give null,
        // which orEmpty turns into "" for the keys below.
        val chatAgentId = summary?.takeIf { it.kind == ConversationKind.Agent }?.agentId
        // Keyed on the agent id, so switching agents resets the profile to null until the effect
        // below stores the new one.
        val profileState = remember(chatAgentId.orEmpty()) { mutableStateOf<AgentProfile?>(null) }
        val upgradeModel by klayViewModel<AgentBridgeUpgradeViewModel>(VMScope.Current) {
            AgentBridgeUpgradeViewModel(diagnosticReporter = diagnosticReporter)
        }
        // The view model is asked for the state flow of the current agent id. The flow is obtained
        // again only when the id or the view model changes.
        val upgradeUiState by remember(chatAgentId.orEmpty(), upgradeModel) {
            upgradeModel.state(chatAgentId.orEmpty())
        }.collectAsStateWithLifecycle()
        // Remembered per repository so the same instance serves as a stable key for the effect
        // below and is shared by the header, the before-open check and the panel host.
        val upgradeOperations = remember(deviceRepository) {
            AgentBridgeUpgradeOperations(
                deviceRepository::getAgentBridgeUpgradeGuide,
                deviceRepository::upgradeAgentBridge,
                deviceRepository::getAgentBridgeUpgradeState,
            )
        }
        // Restarts when the agent id changes, cancelling a load still running for the old id. An
        // empty id stores null without a request.
        LaunchedEffect(deviceRepository, chatAgentId.orEmpty()) {
            profileState.value = loadAgentBridgeUpgradeProfile(
                deviceRepository = deviceRepository,
                agentId = chatAgentId.orEmpty(),
                diagnosticReporter = diagnosticReporter,
            )
        }
        // Read during composition so the effect below is keyed on the loaded profile. It
        // relaunches whenever a different profile, or null, is stored.
        val runtimeProfile = profileState.value
        LaunchedEffect(runtimeProfile, upgradeOperations) {
            val profile = profileState.value
            openAgentBridgeUpgradePanelFromRouteMarker(
                initialAgentId = profile?.id,
                initialAgentName = profile?.name,
                initialStateValue = profile?.bridgeUpgradeState,
                viewModel = upgradeModel,
                operations = upgradeOperations,
            )
        }
        // The view model's effective state takes precedence. The profile's stored state is the
        // fallback until the view model reports one.
        val uiPolicyState = upgradeUiState.effectiveState ?: profileState.value?.bridgeUpgradeState
        val canOpenUpgradePanel = shouldShowAgentBridgeUpgradeHeaderEntry(
            remoteFlagEnabled,
            profileState.value,
            uiPolicyState,
        )
        val openPanel = { profile: AgentProfile, stateValue: AgentBridgeUpgradeState ->
            upgradeModel.openPanel(
                profile.id,
                profile.name,
                stateValue,
                upgradeOperations,
            )
        }
        // Yields null unless the panel can open and both the profile and a state are present.
        val upgradeEntry = agentBridgeUpgradeHeaderEntry(
            canOpenUpgradePanel = canOpenUpgradePanel,
            profile = profileState.value,
            upgradeState = uiPolicyState,
            onOpenPanel = openPanel,
        )
        CompositionLocalProvider(LocalCozeAgentUpgradeHeaderEntry provides upgradeEntry) {
            CompositionLocalProvider(LocalCozeAgentProfile provides profileState.value) {
                CompositionLocalProvider(LocalCozeAgentFeedbackHandler provides onFeedback) {
                    // The before-open check is provided only when the panel can open. Otherwise
                    // content sees the null default for LocalCozeAgentUpgradeBeforeOpenChat.
                    if (!canOpenUpgradePanel) {
                        content()
                    } else {
                        CompositionLocalProvider(
                            LocalCozeAgentUpgradeBeforeOpenChat provides AgentBridgeUpgradeBeforeOpenChat(
                                profile = profileState.value,
                                operations = upgradeOperations,
                                diagnosticReporter = diagnosticReporter,
                            ),
                            content = content,
                        )
                    }
                }
            }

            // Composed after the content inside the header-entry provider only. canUpgrade is true
            // only for an explicit true flag, so a null flag counts as false.
            AgentBridgeUpgradePanelHost(
                agentId = chatAgentId.orEmpty(),
                state = upgradeUiState,
                operations = upgradeOperations,
                controller = upgradeModel,
                canUpgrade = remoteFlagEnabled == true,
                diagnosticReporter = diagnosticReporter,
                onFeedback = onFeedback,
            )
        }
    }
}

internal fun agentBridgeUpgradeHeaderEntry(
    canOpenUpgradePanel: Boolean,
    profile: AgentProfile?,
    upgradeState: AgentBridgeUpgradeState?,
    onOpenPanel: (AgentProfile, AgentBridgeUpgradeState) -> Unit,
): CozeAgentUpgradeHeaderEntry? {
    // For example, a loaded profile whose state is Upgrading gives an entry whose first argument
    // is true. Clicking it passes that same profile and state to onOpenPanel.
    return if (canOpenUpgradePanel && profile != null && upgradeState != null) {
        CozeAgentUpgradeHeaderEntry(
            upgradeState == AgentBridgeUpgradeState.Upgrading,
            { onOpenPanel(profile, upgradeState) },
        )
    } else {
        null
    }
}

/** The chat's agent profile once loaded; null outside an agent chat or while it loads. */
val LocalCozeAgentProfile = compositionLocalOf<AgentProfile?> { null }

/**
 * The default handler ignores both arguments, so content composed without a provider can still
 * call it.
 */
val LocalCozeAgentFeedbackHandler = compositionLocalOf<(AgentFeedbackKind, String) -> Unit> { { _, _ -> } }

/** Provided only while the upgrade panel can open; null otherwise. */
val LocalCozeAgentUpgradeBeforeOpenChat = compositionLocalOf<AgentBridgeUpgradeBeforeOpenChat?> { null }

/**
 * Reads the bridge's current upgrade state before a chat opens. Null without a profile, or when
 * the read fails (reported as RefreshState). A state that asks for an upgrade is recorded as the
 * agent's route marker, so the chat that opens next shows the upgrade panel.
 */
class AgentBridgeUpgradeBeforeOpenChat(
    private val profile: AgentProfile?,
    private val operations: AgentBridgeUpgradeOperations,
    private val diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter,
) {
    /**
     * A cancellation is rethrown rather than reported, so the calling coroutine stops. A failing
     * reporter is contained by runCatching, so the call still returns null.
     */
    suspend fun currentState(): AgentBridgeUpgradeState? {
        val agentId = profile?.id ?: return null
        return operations.refreshState(agentId).onFailure { error ->
            if (error is CancellationException) throw error
            runCatching {
                diagnosticReporter.report(AgentBridgeUpgradeDiagnostic(AgentBridgeUpgradeDiagnosticOperation.RefreshState, error))
            }
        }.getOrNull()?.also { state ->
            if (state.isVisible) AgentBridgeUpgradeRouteMarkers.record(agentId)
        }
    }
}

/** Agents whose next chat route opens the upgrade panel; each marker is taken once. */
internal object AgentBridgeUpgradeRouteMarkers {
    /**
     * Shared across all chats for the whole process and guarded by locking on the set itself, so a
     * marker recorded before one chat opens can be read by the next chat's composition.
     */
    private val agentIds = mutableSetOf<String>()

    fun record(agentId: String) = synchronized(agentIds) { agentIds.add(agentId) }

    /**
     * remove returns true only for the first take after a record, so one recorded marker opens the
     * panel at most once.
     */
    fun take(agentId: String): Boolean = synchronized(agentIds) { agentIds.remove(agentId) }
}

/**
 * Loads the chat agent's profile; a blank id gives null without a request, and a failed load is
 * reported as InitialLoad and gives null.
 */
internal suspend fun loadAgentBridgeUpgradeProfile(
    deviceRepository: DeviceRepository,
    agentId: String,
    diagnosticReporter: AgentBridgeUpgradeDiagnosticReporter,
): AgentProfile? {
    if (agentId.isBlank()) return null
    // A cancellation is rethrown, and any failure of the reporter is swallowed so that the load
    // still returns null.
    return deviceRepository.getAgentProfile(agentId).onFailure { error ->
        if (error is CancellationException) throw error
        runCatching {
            diagnosticReporter.report(AgentBridgeUpgradeDiagnostic(AgentBridgeUpgradeDiagnosticOperation.InitialLoad, error))
        }
    }.getOrNull()
}

/**
 * Hands the loaded profile's id, name and stored upgrade state to the view model, so its state
 * (and any polling it resumes) starts from the profile, and opens the upgrade panel when the
 * agent's route marker was recorded. Nothing happens before the profile loads.
 */
internal fun openAgentBridgeUpgradePanelFromRouteMarker(
    initialAgentId: String?,
    initialAgentName: String?,
    initialStateValue: AgentBridgeUpgradeState?,
    viewModel: AgentBridgeUpgradeViewModel,
    operations: AgentBridgeUpgradeOperations,
) {
    // A null or blank id returns before any view model call. This is the case until the profile
    // has loaded.
    val agentId = initialAgentId?.takeIf { it.isNotBlank() } ?: return
    // take is evaluated only when a state is present, so a profile loaded without a stored state
    // leaves the agent's marker in place.
    if (initialStateValue != null && AgentBridgeUpgradeRouteMarkers.take(agentId)) {
        viewModel.openPanel(agentId, initialAgentName.orEmpty(), initialStateValue, operations)
    } else {
        // Reached without a marker or without a state. The view model is updated, even with a null
        // state, and the panel is not opened.
        viewModel.updateAgent(agentId, initialAgentName.orEmpty(), initialStateValue, operations)
    }
}
