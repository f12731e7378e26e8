/*
 * Returns cached chat header panel entries for a conversation by passing the fixed user id and the
 * current organization to the registry provider's cached lookup.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.chat.ChatHeaderPanelEntry

internal class AgentPanelLoader(
    private val provider: AgentPanelRegistryProvider,
    private val userId: String,
    private val enterpriseState: State<EnterpriseState>,
) {
    suspend operator fun invoke(
        conversation: ConversationSummary,
    ): List<ChatHeaderPanelEntry> {
        // Read on each call, so an organization switch takes effect on the next load.
        val organizationId = enterpriseState.value.organizationId
        return provider.loadCachedForConversation(
            accountId = userId,
            organizationId = organizationId,
            conversation = conversation,
        )
    }
}
