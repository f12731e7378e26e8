/*
 * Pairs a selection-menu label with a callback that receives the selected text.
 */
package com.elroren.feature.task

data class TaskMarkdownSelectionAction(
    val label: String,
    val onSelectedText: (String) -> Unit,
)
