/*
 * Enriches a conversation summary with agent detail, then applies it, checking the account epoch
 * between the suspending fetch and the apply step.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary

internal suspend fun CozeConversationRepository.loadInitialEnrichment(
    detail: ConversationSummary,
    epoch: Long,
) {
    val enriched = enrichConversationWithAgentDetail(detail)
    ensureCurrentAccountEpoch(epoch)
    applyAgentConversationDetailEnrichment(detail, enriched)
}
