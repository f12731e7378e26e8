/*
 * Holds optional composable content for the editor's left, right and inline-prefix slots, plus an
 * optional row class name.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class ChatInputEditorSlotConfig(
    val editorLeftSlot: (@Composable () -> Unit)? = null,
    val editorRightSlot: (@Composable () -> Unit)? = null,
    val editorRowClassName: String? = null,
    val editorInlinePrefix: (@Composable () -> Unit)? = null,
)
