/*
 * Pairs an error kind with a message, and by default wraps that message in an
 * IllegalStateException.
 */
package com.elroren.feature.chat

data class ChatInitialLoadError(
    val kind: ChatInitialLoadErrorKind,
    val message: String,
    val error: Throwable = IllegalStateException(message),
)
