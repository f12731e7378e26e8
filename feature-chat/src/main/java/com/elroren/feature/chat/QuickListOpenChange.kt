/*
 * Turns an open-or-closed flag into a call to setQuickListOpen, using the haptic callback, store,
 * header presentation and agent panel state fixed at construction. The state holder is passed as
 * quickListActive, so it can be read or written at call time.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.MutableState

internal class QuickListOpenChange(
    private val onQuickListOpenHaptic: () -> Unit,
    private val store: ChatViewModel,
    private val headerPresentation: ChatHeaderPresentation,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
) : (Boolean) -> Unit {
    override fun invoke(open: Boolean) {
        setQuickListOpen(
            onQuickListOpenHaptic = onQuickListOpenHaptic,
            chatViewModel = store,
            headerPresentation = headerPresentation,
            quickListActive = agentPanelState,
            open = open,
        )
    }
}
