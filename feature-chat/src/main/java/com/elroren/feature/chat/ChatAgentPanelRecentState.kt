/*
 * Keeps the list of recently used agent panel ids in step with Compose state. One composable
 * copies a normalized outside list into panel session state. Another loads the list for each
 * conversation, keeps it locally, and saves changes in the background. A plain function reports
 * the list only when it has changed.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.conversation.ConversationSummary
import kotlinx.coroutines.launch

@Composable
fun rememberChatAgentPanelSessionState(recentPanelIds: List<String>): MutableState<ChatAgentPanelSessionState> {
    val panelState =
        remember {
            mutableStateOf(ChatAgentPanelSessionState())
        }
    val normalizedRecentPanelIds =
        remember(recentPanelIds) {
            // Normalization runs again only when the incoming list differs by equality, not on
            // every recomposition.
            chatAgentPanelNormalizeRecentPanelIds(recentPanelIds)
        }
    // Keyed on the normalized list, so an input that normalizes to the same ids does not rewrite
    // the state, and the new state is built from the current value.
    LaunchedEffect(normalizedRecentPanelIds) {
        panelState.value =
            chatAgentPanelStateWithRecentPanelIds(
                current = panelState.value,
                recentPanelIds = normalizedRecentPanelIds,
            )
    }
    return panelState
}

fun chatAgentPanelPersistRecentIdsIfChanged(
    previous: ChatAgentPanelSessionState,
    next: ChatAgentPanelSessionState,
    onRecentPanelIdsChanged: (List<String>) -> Unit,
) {
    // List equality compares contents in order, so the same ids reordered still fire the callback.
    if (next.recentPanelIds != previous.recentPanelIds) {
        onRecentPanelIdsChanged(next.recentPanelIds)
    }
}

@Composable
fun rememberChatAgentPanelRecentMemory(
    summary: ConversationSummary?,
    loadPanelIds: suspend (ConversationSummary?) -> List<String>,
    savePanelIds: suspend (ConversationSummary?, List<String>) -> Unit,
): ChatAgentPanelRecentMemory {
    val scope = rememberCoroutineScope()
    // Effects and the save lambda read these holders, so they always call the newest callbacks
    // without restarting.
    val currentLoadPanelIds = rememberUpdatedState(loadPanelIds)
    val currentSavePanelIds = rememberUpdatedState(savePanelIds)
    val panelIds = remember { mutableStateOf<List<String>>(emptyList()) }

    // A reload happens only when the id or agent id changes; changes to other summary fields keep
    // the loaded list.
    LaunchedEffect(summary?.id, summary?.agentId) {
        panelIds.value = chatAgentPanelNormalizeRecentPanelIds(currentLoadPanelIds.value(summary))
    }

    // Re-created when the summary changes, so each save goes to the conversation the lambda was
    // built for.
    val onPanelIdsChanged =
        remember<(List<String>) -> Unit>(summary) {
            { nextPanelIds: List<String> ->
                val normalizedNextPanelIds = chatAgentPanelNormalizeRecentPanelIds(nextPanelIds)
                // The local list updates at once, before the save finishes; the save runs in the
                // composition scope and stops if this composable leaves.
                panelIds.value = normalizedNextPanelIds
                scope.launch {
                    currentSavePanelIds.value(summary, normalizedNextPanelIds)
                }
            }
        }

    // Reading the value here makes callers recompose when the list changes.
    return ChatAgentPanelRecentMemory(
        panelIds = panelIds.value,
        onPanelIdsChanged = onPanelIdsChanged,
    )
}
