/*
 * Groups a set of message ids with the latest id and its text.
 */
package com.elroren.data.conversation

internal data class HomePreviewTurn(
    val messageIds: Set<String>,
    val latestMessageId: String,
    val text: String
)
