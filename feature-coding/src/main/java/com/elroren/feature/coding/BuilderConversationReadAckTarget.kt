/*
 * Bundles the project, conversation, latest sequence id and round number for a read
 * acknowledgement.
 */
package com.elroren.feature.coding

internal data class BuilderConversationReadAckTarget(
    val projectId: String,
    val conversationId: String,
    val latestChatSequenceId: String,
    val latestRoundNo: String
)
