/*
 * Bundles a listening status card's layout, its tone and an optional compact title.
 */
package com.elroren.feature.chat

data class ChatListeningStatusCardPresentation(
    val layout: ChatListeningStatusCardLayout,
    val tone: ChatListeningStatusCardTone,
    val compactTitle: String? = null
)
