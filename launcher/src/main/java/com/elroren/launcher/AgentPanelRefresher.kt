/*
 * Asks the registry provider to refresh the header panel entries for a conversation, using the
 * fixed user id and the organization current at call time, so it matches the cached loader but
 * goes through the refresh path.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry

internal class AgentPanelRefresher(
    private val provider: AgentPanelRegistryProvider,
    private val userId: String,
    private val enterpriseState: State<EnterpriseState>,
) {
    suspend operator fun invoke(
        conversation: ConversationSummary,
    ): List<ChatHeaderPanelEntry> {
        val organizationId = enterpriseState.value.organizationId
        return provider.refreshForConversation(
            accountId = userId,
            organizationId = organizationId,
            conversation = conversation,
        )
    }

}
