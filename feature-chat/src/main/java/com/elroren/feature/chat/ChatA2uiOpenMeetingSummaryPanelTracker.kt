/*
 * Implements the (String, String, Map) function type by handing meeting-summary-panel interaction
 * events unchanged to ChatViewModel.trackA2uiScreenInteraction, with no filtering or added fields.
 */
package com.elroren.feature.chat

internal class ChatA2uiOpenMeetingSummaryPanelTracker(
    private val viewModel: ChatViewModel,
) : (String, String, Map<String, String>) -> Unit {
    override fun invoke(eventName: String, contentName: String, extra: Map<String, String>) {
        viewModel.trackA2uiScreenInteraction(
            eventName = eventName,
            contentName = contentName,
            extra = extra,
        )
    }
}
