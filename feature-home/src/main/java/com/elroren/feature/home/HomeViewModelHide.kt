/*
 * Hides one conversation from the list by building a ConversationSummary from its session id,
 * title and kind and passing it to the view model's conversationListRepository.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.SessionId

internal class HomeViewModelHide(
    private val viewModel: HomeViewModel,
    private val conversation: Conversation,
) {
    suspend operator fun invoke(): Result<Unit> {
        val conversationListRepository = viewModel.conversationListRepository
        val summary = ConversationSummary(
            id = SessionId(conversation.sessionId),
            name = conversation.title,
            kind = conversation.kind,
        )
        conversationListRepository.hide(summary)
        // Success is returned whenever hide returns; an exception from hide propagates instead of
        // becoming a failed Result.
        return Result.success(Unit)
    }
}
