package com.elroren.feature.chat

/**
 * Carries a single marker string for a markdown code fence.
 */
internal data class StreamingMarkdownFence(
    val marker: String,
)
