/*
 * These are the three categories the classifier assigns to load failures. Only Transient and
 * Timeout count as recoverable.
 */
package com.elroren.feature.chat

enum class ChatInitialLoadErrorKind {
    Transient,
    Timeout,
    Unavailable,
}
