/*
 * Pairs a deleted conversation's id with an optional replacement id, which is empty by default.
 */
package com.elroren.feature.coding

internal data class BuilderDeletedConversationNotice(
    val conversationId: String,
    val replacementConversationId: String = ""
)
