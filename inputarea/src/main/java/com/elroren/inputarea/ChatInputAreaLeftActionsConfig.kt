/*
 * Configures the left action area: visibility, upload button and optional composable actions.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

public data class ChatInputAreaLeftActionsConfig(
    val show: Boolean = true,
    val showUploadBtn: Boolean = true,
    val leftActions: @Composable (() -> Unit)? = null,
)
