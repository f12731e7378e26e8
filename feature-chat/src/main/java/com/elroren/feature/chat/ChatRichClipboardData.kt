/*
 * Holds one copied chat selection as both plain text and HTML.
 */
package com.elroren.feature.chat

data class ChatRichClipboardData(
    val plainText: String,
    val html: String,
)
