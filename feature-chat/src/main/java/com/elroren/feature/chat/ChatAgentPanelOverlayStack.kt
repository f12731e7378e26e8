/*
 * Adapts a session state for ChatAgentPanelOverlay by passing along only its current selection,
 * with header presentation, summary, icons, owner, runtime content and selection callback
 * forwarded unchanged.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ConversationSummary

@Composable
fun ChatAgentPanelOverlayStack(
    state: ChatAgentPanelSessionState,
    presentation: ChatHeaderPresentation,
    summary: ConversationSummary?,
    icons: ChatHeaderIcons,
    owner: ChatAgentPanelOpenContextOwner? = null,
    contentState: ChatAgentPanelContentState? = ChatAgentPanelContentState.OpenPlaceholder,
    runtimeContent: (@Composable (ChatAgentPanelRuntimeRequest, Modifier) -> Unit)? = null,
    onSelected: ((ChatAgentPanelSelection) -> Unit)? = {},
    onSelectionChange: (ChatAgentPanelSelection?, String?, ChatAgentPanelCloseReason?) -> Unit,
) {
    // A null content state falls back to OpenPlaceholder, and a null onSelected becomes a no-op
    // passed as onRetry, so the overlay always receives non-null values for both.
    ChatAgentPanelOverlay(
        selection = state.selection,
        presentation = presentation,
        summary = summary,
        icons = icons,
        owner = owner,
        state = contentState ?: ChatAgentPanelContentState.OpenPlaceholder,
        runtimeContent = runtimeContent,
        onRetry = onSelected ?: {},
        onSelectionChange = onSelectionChange,
    )
}
