/*
 * Exposes a ChatViewModel as a (surfaceId, eventType, payload) callback, passing every invocation
 * straight through to trackA2uiScreenInteraction with its arguments in the same order.
 */
package com.elroren.feature.chat

private class ProjectBriefPanelInteractionTracker(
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
