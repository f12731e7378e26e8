/*
 * Lets a ChatViewModel be passed wherever a (String, String, Map) callback is expected, and each
 * invocation is delegated unchanged to trackA2uiScreenInteraction.
 */
package com.elroren.feature.chat

private class UpgradeInteractionTracker(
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
