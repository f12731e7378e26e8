/*
 * Describes three kinds of load report. Each one carries the load source and whether a target
 * message and conversation context were present.
 */
package com.elroren.feature.chat

sealed interface ChatInitialLoadTechnicalEvent {
    val source: ChatInitialLoadSource
    val hasTargetMessage: Boolean
    val hasConversationContext: Boolean

    /**
     * Reports the end of a load, with succeeded holding the outcome.
     */
    data class Settled(
        override val source: ChatInitialLoadSource,
        override val hasTargetMessage: Boolean,
        override val hasConversationContext: Boolean,
        val succeeded: Boolean,
    ) : ChatInitialLoadTechnicalEvent

    /**
     * Keeps the throwable so the reporter can inspect the failure.
     */
    data class SessionUnavailable(
        override val source: ChatInitialLoadSource,
        override val hasTargetMessage: Boolean,
        override val hasConversationContext: Boolean,
        val error: Throwable,
    ) : ChatInitialLoadTechnicalEvent

    data class Refresh(
        override val source: ChatInitialLoadSource,
        override val hasTargetMessage: Boolean,
        override val hasConversationContext: Boolean,
    ) : ChatInitialLoadTechnicalEvent
}
