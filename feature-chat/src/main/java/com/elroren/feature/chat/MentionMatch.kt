package com.elroren.feature.chat

/**
 * Private to this file; two matches are equal only when start and text agree.
 */
private data class MentionMatch(
    val start: Int,
    val text: String,
)
