/*
 * Turns a ChatViewModel into a function type taking surface ID, event type and payload, and relays
 * each call unchanged to trackA2uiScreenInteraction.
 */
package com.elroren.feature.chat

private class ScheduleDetailInteractionTracker(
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
