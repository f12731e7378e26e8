/*
 * Implements the three-argument function type over a ChatViewModel, so invoking it forwards
 * surface ID, event type and payload, in that order, to trackA2uiScreenInteraction.
 */
package com.elroren.feature.chat

private class UpgradeDialogInteractionTracker(
    private val viewModel: ChatViewModel,
) : (String, String, Map<String, String>) -> Unit {
    override fun invoke(
        surfaceId: String,
        eventType: String,
        payload: Map<String, String>,
    ) {
        viewModel.trackA2uiScreenInteraction(
            surfaceId,
            eventType,
            payload,
        )
    }
}
