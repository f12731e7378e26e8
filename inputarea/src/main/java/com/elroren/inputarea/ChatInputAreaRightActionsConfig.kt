/*
 * Holds settings for the input area's right side: overall visibility, the send button and an
 * optional custom composable.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class ChatInputAreaRightActionsConfig(
    val show: Boolean = true,
    val showSendBtn: Boolean = true,
    val rightActions: (@Composable () -> Unit)? = null,
)
