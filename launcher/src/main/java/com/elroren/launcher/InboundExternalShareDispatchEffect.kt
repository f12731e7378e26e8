/*
 * Models the results of dispatching an inbound external share as a sealed set of effects: waiting,
 * opening favorites, opening a task conversation, or showing a message.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.MessageAttachment

internal sealed interface InboundExternalShareDispatchEffect {
    data object AwaitAction : InboundExternalShareDispatchEffect

    data object OpenFavorites : InboundExternalShareDispatchEffect

    data class OpenTaskConversation(
        val sessionId: String,
        val initialPrompt: String,
        val attachments: List<MessageAttachment>,
    ) : InboundExternalShareDispatchEffect

    /**
     * Keeps separate log and user-facing texts; failure stays null unless a caller supplies one.
     */
    data class ShowMessage(
        val logMessage: String,
        val userMessage: String,
        val presentation: Presentation,
        val failure: InboundExternalShareFailure? = null,
    ) : InboundExternalShareDispatchEffect {
        /**
         * Chooses whether the message appears as plain text or as an error.
         */
        enum class Presentation {
            Text,
            Error,
        }
    }
}
