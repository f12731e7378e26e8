/*
 * Models technical events from video session initialization: a refresh, or an unavailable session
 * with its error, both carrying the refresh source and two presence flags.
 */
package com.elroren.feature.video

sealed interface VideoSessionInitializationTechnicalEvent {
    val source: VideoSessionRefreshSource
    val hasTargetMessage: Boolean
    val hasConversationContext: Boolean

    data class Refresh(
        override val source: VideoSessionRefreshSource,
        override val hasTargetMessage: Boolean,
        override val hasConversationContext: Boolean,
    ) : VideoSessionInitializationTechnicalEvent

    /**
     * Only this variant carries the failure that made the session unavailable.
     */
    data class SessionUnavailable(
        override val source: VideoSessionRefreshSource,
        override val hasTargetMessage: Boolean,
        override val hasConversationContext: Boolean,
        val error: Throwable,
    ) : VideoSessionInitializationTechnicalEvent
}
