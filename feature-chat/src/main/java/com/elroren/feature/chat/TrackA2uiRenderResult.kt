/*
 * Records a render page view for every A2UI message and, when rendering failed, a second error
 * event carrying the actual result.
 */
package com.elroren.feature.chat

internal suspend fun ChatViewModel.trackA2uiRenderResult(
    tracker: ChatEventTracker,
    messageId: String,
    result: ChatA2uiRenderResult,
) {
    // The page view always uses chatA2uiRenderSuccess() rather than result, so it is sent with
    // success properties whatever result says.
    tracker.track(
        "a2ui_content_render_pv",
        chatA2uiRenderProperties(
            mutableUiState.value.conversation,
            messageId,
            chatA2uiRenderSuccess(),
        ),
    )
    // For example, rendered false yields the page view and then the error event, while true yields
    // only the page view. The conversation is read from state again for the second event.
    if (!result.rendered) {
        tracker.track(
            "a2ui_content_render_error",
            chatA2uiRenderProperties(
                mutableUiState.value.conversation,
                messageId,
                result,
            ),
        )
    }
}
