/*
 * Holds the result of inspecting text for visual content, with block, list and empty-list-item
 * counts.
 */
package com.elroren.feature.chat

data class ChatExecutionIntermediateVisualInspection(
    val hasVisualContent: Boolean,
    val blockCount: Int,
    val listCount: Int,
    val emptyListItemCount: Int
)
