/*
 * Loads the agent panel's entry directory for the current conversation and pushes loading, loaded
 * and error status into the chat UI state through updateState. onConversationChanged starts a full
 * load (cached entries, then remote) only when the scope key changes, and retry reloads even when
 * it has not. refresh and refreshAfterAgentTurn fetch only the remote list and keep current
 * entries meanwhile. Every load, refresh and clear bumps requestVersion, and each launched
 * coroutine drops its results once a newer request exists, so only the latest request writes
 * state.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class ChatAgentPanelRegistryCoordinator(
    private val sources: ChatAgentPanelEntrySources,
    private val scope: CoroutineScope,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val technicalReporter: ChatDeviceToolPanelTechnicalReporter =
        NoopChatDeviceToolPanelTechnicalReporter,
) {
    /**
     * Key of the request still running, or null when idle; refresh uses it to avoid starting a
     * duplicate.
     */
    private var inFlightScopeKey: String? = null
    /**
     * Each coroutine captures the value it set; a mismatch later means it was superseded.
     */
    private var requestVersion: Int = 0
    /**
     * Last conversation given, kept for retry and refresh.
     */
    private var requestedConversation: ConversationSummary? = null
    /**
     * Key of the last started request; an equal key skips reloading.
     */
    private var requestedScopeKey: String? = null

    /**
     * Wraps a single loader as the remote source; the technical reporter takes its no-op default.
     */
    constructor(
        loadEntries: suspend (ConversationSummary) -> List<ChatHeaderPanelEntry>,
        scope: CoroutineScope,
        updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    ) : this(
        sources = ChatAgentPanelEntrySources(
            remote = loadEntries,
        ),
        scope = scope,
        updateState = updateState,
    )

    fun onConversationChanged(conversation: ConversationSummary?) {
        val scopeKey = conversation?.pluginRegistryScopeKey()
        // A null conversation, an Old session or a blank id resets both entries and status.
        if (conversation == null || scopeKey == null) {
            clear()
            return
        }
        // Stored before the key check so retry and refresh use the newest summary even when the
        // key is unchanged.
        requestedConversation = conversation
        // The same key twice, e.g. "agent:a1", starts no new load.
        if (requestedScopeKey == scopeKey) return
        requestedScopeKey = scopeKey
        load(conversation = conversation, scopeKey = scopeKey)
    }

    fun retry(): Boolean {
        // Returns false when no conversation has been requested since the last clear.
        val conversation = requestedConversation ?: return false
        val scopeKey = conversation.pluginRegistryScopeKey() ?: return false
        requestedScopeKey = scopeKey
        load(conversation = conversation, scopeKey = scopeKey)
        return true
    }

    fun refresh(manifestName: String? = null): Boolean {
        val conversation = requestedConversation ?: return false
        val scopeKey = conversation.pluginRegistryScopeKey() ?: return false
        // While a request for this key runs, this returns true without a new request, and
        // manifestName is dropped.
        if (inFlightScopeKey == scopeKey) return true
        requestedScopeKey = scopeKey
        refreshRemote(
            conversation = conversation,
            scopeKey = scopeKey,
            manifestName = manifestName,
        )
        return true
    }

    /**
     * Agent 回答后刷新技术入口目录。
     */
    fun refreshAfterAgentTurn(): Boolean {
        val conversation = requestedConversation ?: return false
        // Project sessions return false here, though refresh itself would accept them.
        if (chatSessionType(conversation) != ChatSessionType.Agent) return false
        return refresh()
    }

    private fun load(conversation: ConversationSummary, scopeKey: String) {
        // For "agent:a1" this is "a1"; a key without a colon stays whole.
        val resourceId = scopeKey.substringAfter(':')
        val version = ++requestVersion
        inFlightScopeKey = scopeKey
        // Entries are emptied at once so the previous scope's entries never show under the new
        // one.
        updateState { state ->
            state.copy(
                agentPanelEntries = emptyList(),
                agentPanelRegistryState = ChatAgentPanelRegistryState(
                    status = ChatAgentPanelRegistryStatus.Loading,
                    agentId = resourceId,
                ),
            )
        }
        scope.launch {
            val cached = runCatching { sources.cached(conversation) }
                .getOrElse {
                    // A failed cache read counts as empty; cancellation is rethrown so the
                    // coroutine still stops.
                    if (it is CancellationException) throw it
                    emptyList()
                }
            // Stale results are dropped; a newer load, refresh or clear owns the state now.
            if (version != requestVersion) return@launch
            updateState { state ->
                state.copy(
                    agentPanelEntries = cached,
                    agentPanelRegistryState = ChatAgentPanelRegistryState(
                        status = ChatAgentPanelRegistryStatus.Loading,
                        agentId = resourceId,
                    ),
                )
            }

            var remoteFailed = false
            val remote = runCatching {
                sources.remote(conversation)
            }.getOrElse {
                if (it is CancellationException) throw it
                // A remote failure keeps the cached entries on screen and marks the status Error
                // with errorKey "registry_load_failed".
                remoteFailed = true
                emptyList()
            }
            if (version != requestVersion) return@launch
            updateState { state ->
                state.copy(
                    agentPanelEntries = if (remoteFailed) {
                        state.agentPanelEntries
                    } else {
                        remote
                    },
                    agentPanelRegistryState = ChatAgentPanelRegistryState(
                        status = if (remoteFailed) {
                            ChatAgentPanelRegistryStatus.Error
                        } else {
                            ChatAgentPanelRegistryStatus.Loaded
                        },
                        agentId = resourceId,
                        errorKey = if (remoteFailed) "registry_load_failed" else null,
                    ),
                )
            }
            // Only the latest request may clear the in-flight marker.
            if (version == requestVersion) inFlightScopeKey = null
        }
    }

    /**
     * Unlike load, skips the cache and keeps current entries visible while loading.
     */
    private fun refreshRemote(
        conversation: ConversationSummary,
        scopeKey: String,
        manifestName: String?,
    ) {
        val resourceId = scopeKey.substringAfter(':')
        val version = ++requestVersion
        inFlightScopeKey = scopeKey
        updateState { state ->
            state.copy(
                agentPanelRegistryState = ChatAgentPanelRegistryState(
                    status = ChatAgentPanelRegistryStatus.Loading,
                    agentId = resourceId,
                ),
            )
        }
        scope.launch {
            val remote = runCatching {
                sources.remote(conversation)
            }.getOrElse { failure ->
                if (failure is CancellationException) throw failure
                // The failure is reported only for this manifest, and before the staleness check,
                // so superseded requests still report.
                if (manifestName == "plg-builtin-browser") {
                    technicalReporter.reportSafely(
                        ChatDeviceToolPanelObservation(
                            eventId = "",
                            toolId = "browser_use",
                            toolUseId = "",
                            matched = true,
                            failureOperation = ChatDeviceToolPanelFailureOperation.PluginDirectoryRefreshFailed,
                            error = failure,
                            manifestName = manifestName,
                        ),
                    )
                }
                if (version != requestVersion) return@launch
                updateState { state ->
                    state.copy(
                        agentPanelRegistryState = ChatAgentPanelRegistryState(
                            status = ChatAgentPanelRegistryStatus.Error,
                            agentId = resourceId,
                            errorKey = "registry_load_failed",
                        ),
                    )
                }
                // Entries stay as they were; only the status turns to Error.
                if (version == requestVersion) inFlightScopeKey = null
                return@launch
            }
            // On success the remote list replaces the entries wholesale.
            if (version != requestVersion) return@launch
            updateState { state ->
                state.copy(
                    agentPanelEntries = remote,
                    agentPanelRegistryState = ChatAgentPanelRegistryState(
                        status = ChatAgentPanelRegistryStatus.Loaded,
                        agentId = resourceId,
                    ),
                )
            }
            if (version == requestVersion) inFlightScopeKey = null
        }
    }

    private fun clear() {
        // Bumping the version makes running coroutines discard their results instead of
        // overwriting the reset state.
        requestVersion += 1
        requestedScopeKey = null
        requestedConversation = null
        inFlightScopeKey = null
        updateState { state ->
            state.copy(
                agentPanelEntries = emptyList(),
                agentPanelRegistryState = ChatAgentPanelRegistryState(),
            )
        }
    }
}
