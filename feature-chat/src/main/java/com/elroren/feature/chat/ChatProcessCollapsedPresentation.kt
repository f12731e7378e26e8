/*
 * Holds a count and an interrupted flag for presenting a collapsed process section.
 */
package com.elroren.feature.chat

internal data class ChatProcessCollapsedPresentation(
    val count: Int,
    val hasInterrupted: Boolean
)
