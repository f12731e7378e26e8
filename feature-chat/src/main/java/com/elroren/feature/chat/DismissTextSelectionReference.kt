/*
 * Exposes the overlay state's text-selection dismissal as a no-argument callback.
 */
package com.elroren.feature.chat

private class DismissTextSelectionReference(
    private val state: ChatMessageInteractionOverlayState,
) : () -> Unit {
    override fun invoke() {
        state.dismissTextSelection()
    }
}
