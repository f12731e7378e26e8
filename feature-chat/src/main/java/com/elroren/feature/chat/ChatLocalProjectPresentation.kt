/*
 * Carries whether a local project is disconnected, plus the callback used to reconnect it.
 */
package com.elroren.feature.chat

data class ChatLocalProjectPresentation(
    val disconnected: Boolean,
    val onReconnect: () -> Unit
)
