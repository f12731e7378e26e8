/*
 * Pairs a popover label with the callback that receives the selected text.
 */
package com.elroren.feature.chat

data class ChatTextSelectionAction(
    val label: String,
    val onSelectedText: (String) -> Unit,
)
