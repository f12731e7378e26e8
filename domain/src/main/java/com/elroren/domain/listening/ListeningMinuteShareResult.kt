/*
 * Reports the outcome of one minute share: the target session, the copied message id and whether a
 * reference message was sent.
 */
package com.elroren.domain.listening

data class ListeningMinuteShareResult(
    val targetSessionId: String,
    val copiedMessageId: String = "",
    val referenceMessageSent: Boolean,
)
