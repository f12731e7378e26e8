/*
 * Forwards prebuilt submit properties to the tracker as one chat_message_submit event.
 */
package com.elroren.feature.chat

internal suspend fun trackSubmit(
    tracker: ChatEventTracker,
    properties: Map<String, String>
) {
    tracker.track("chat_message_submit", properties)
}
