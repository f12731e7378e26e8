/*
 * Wraps a ChatViewModel as a plain (surfaceId, eventType, payload) function, and each call is
 * forwarded unchanged to trackA2uiScreenInteraction.
 */
package com.elroren.feature.chat

private class OpenUrlInteractionTracker(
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
