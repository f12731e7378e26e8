/*
 * Holds one element of chat markdown as an immutable node; its children list nests further nodes
 * into a tree.
 */
package com.elroren.feature.chat

/**
 * Attributes and children default to empty, so leaf nodes need no extra arguments.
 */
data class ChatMarkdownNode(
    val nodeId: String,
    val type: ChatMarkdownNodeType,
    val sourceRange: ChatMarkdownSourceRange,
    val displayRange: ChatMarkdownTextRange,
    val semanticText: String,
    val accessibilityText: String,
    val attributes: Map<String, String> = emptyMap(),
    val children: List<ChatMarkdownNode> = emptyList(),
)
