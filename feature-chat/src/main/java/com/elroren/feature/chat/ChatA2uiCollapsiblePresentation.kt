/*
 * Describes how one collapsible chat block is shown.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only title, child and defaultOpen lack defaults; child may be null and the bar starts hidden.
 */
data class ChatA2uiCollapsiblePresentation(
    val title: String,
    val child: String?,
    val defaultOpen: Boolean,
    val variant: String = "default",
    val titleChild: String? = null,
    val chevronPosition: String = "left",
    val showBar: Boolean = false,
    val barIndent: Dp = 8.dp,
)
