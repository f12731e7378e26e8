package com.elroren.feature.chat

/**
 * Equality compares only the marker text.
 */
private data class StreamingMarkdownFence(
    val marker: String,
)
