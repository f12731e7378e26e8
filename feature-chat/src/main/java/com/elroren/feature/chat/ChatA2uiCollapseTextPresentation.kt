/*
 * Display data for a collapsible text block; maxHeight and referenceLabel may be null.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

data class ChatA2uiCollapseTextPresentation(
    val title: String,
    val content: String,
    val contentLineClamp: Int,
    val maxHeight: Dp?,
    val isMarkdownContent: Boolean,
    val referenceLabel: String? = null,
)
