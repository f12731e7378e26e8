/*
 * Bundles reduced chat messages with an optional identity reconciliation summary.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ChatMessage

data class ClawMessageReductionResult(
    val messages: List<ChatMessage>,
    val identityReconciliation: ClawMessageIdentityReconciliationSummary? = null,
)
