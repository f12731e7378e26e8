package com.elroren.feature.chat

/**
 * Pairs a chat header panel entry with an integer index as one immutable value.
 */
internal data class IndexedPanelEntry(
    val index: Int,
    val entry: ChatHeaderPanelEntry,
)
