/*
 * Holds one parsed chat message in several forms: normalized source, nodes, render items, blocks,
 * semantic and accessibility text, a selection map, resources, diagnostics and streaming state.
 * Being a data class, it compares by value, and the cache's block-seeded parse replaces only
 * blocks through copy.
 */
package com.elroren.feature.chat

import com.elroren.ui.components.markdown.CozeMarkdownProfile
import com.elroren.ui.components.markdown.CozeMarkdownProtocolVersion
import com.elroren.ui.components.markdown.CozeMarkdownResourceDescriptor
import com.elroren.ui.components.markdown.CozeMarkdownStreamingState

data class ChatMarkdownDocument(
    val protocolVersion: CozeMarkdownProtocolVersion,
    val profile: CozeMarkdownProfile,
    val normalizedSource: String,
    val nodes: List<ChatMarkdownNode>,
    val renderItems: List<ChatMarkdownRenderItem>,
    val blocks: List<ChatMarkdownBlock>,
    val semanticText: String,
    val accessibilityText: String,
    val selectionMap: ChatMarkdownSelectionMap,
    val resources: List<CozeMarkdownResourceDescriptor>,
    val diagnostics: List<ChatMarkdownDiagnostic>,
    val streamingState: CozeMarkdownStreamingState,
)
