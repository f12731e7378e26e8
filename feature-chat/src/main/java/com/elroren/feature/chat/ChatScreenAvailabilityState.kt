package com.elroren.feature.chat

/**
 * Groups unavailable-state copy and retry visibility flags for the chat screen.
 */
internal data class ChatScreenAvailabilityState(
    val copy: ConversationUnavailableCopy,
    val unavailable: Boolean,
    val showInitialLoadRetry: Boolean,
    val retryUnavailableAction: Boolean,
)
