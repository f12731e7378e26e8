/*
 * Events of a streamed preference exchange: the accepted query message, answer text fragments
 * tagged with a message id, and completion.
 */
package com.elroren.domain.settings

sealed interface ContentPreferenceStreamEvent {
    data class QueryAccepted(
        val message: ContentPreferenceMessage,
    ) : ContentPreferenceStreamEvent

    data class AnswerDelta(
        val messageId: String,
        val content: String,
    ) : ContentPreferenceStreamEvent

    data object Completed : ContentPreferenceStreamEvent
}
