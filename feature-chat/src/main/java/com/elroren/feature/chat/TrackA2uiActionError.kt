/*
 * Reports a failed action on A2UI content as an a2ui_content_action_error event. The event is
 * tagged with the conversation currently held in the view model's UI state.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.MessageId

internal suspend fun ChatViewModel.trackA2uiActionError(
    tracker: ChatEventTracker,
    messageId: String,
    action: ChatA2uiEventAction?,
    failureStage: String,
    reporterMessage: String?,
    errorMessage: String?,
    functionCallName: String?,
) {
    // A null reporterMessage becomes an empty string, while errorMessage and functionCallName pass
    // through as null. The raw messageId is wrapped in MessageId first.
    tracker.track(
        "a2ui_content_action_error",
        chatA2uiActionErrorProperties(
            mutableUiState.value.conversation,
            MessageId(messageId),
            action,
            failureStage,
            reporterMessage.orEmpty(),
            errorMessage,
            functionCallName,
        ),
    )
}
