package com.elroren.feature.chat

/**
 * timeText is null when blank. canReport also requires the caller's allowReport flag.
 */
data class ChatFinalReplyOperationBarPresentation(
    val model: ChatFinalReplyOperationBarModel,
    val timeText: String?,
    val canReport: Boolean,
)
