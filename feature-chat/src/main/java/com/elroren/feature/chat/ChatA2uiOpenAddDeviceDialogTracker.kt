/*
 * Lets the add-device-dialog helper log interactions by forwarding event name, content name and
 * extra map straight to ChatViewModel.trackA2uiScreenInteraction, adding nothing.
 */
package com.elroren.feature.chat

internal class ChatA2uiOpenAddDeviceDialogTracker(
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
