/*
 * Holds the node list, render items, semantic and accessibility strings, selection map and
 * resource descriptors together as one value with structural equality.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownResourceDescriptor

internal data class ChatMarkdownProjection(
    val nodes: List<ChatMarkdownNode>,
    val renderItems: List<ChatMarkdownRenderItem>,
    val semanticText: String,
    val accessibilityText: String,
    val selectionMap: ChatMarkdownSelectionMap,
    val resources: List<CozeMarkdownResourceDescriptor>,
)
