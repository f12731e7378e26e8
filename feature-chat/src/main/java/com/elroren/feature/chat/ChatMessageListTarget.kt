package com.elroren.feature.chat

/**
 * Pairs a list item index with whether relocation inside that item is needed.
 */
internal data class ChatMessageListTarget(
    val itemIndex: Int,
    val requiresInnerRelocation: Boolean,
)
