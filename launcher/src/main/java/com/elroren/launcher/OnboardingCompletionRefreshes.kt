package com.elroren.launcher

import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.domain.conversation.ConversationRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * After onboarding completes: refreshes the user info, the conversations and the home list, then
 * opens the chat of the user's first personal agent. Nothing runs once the current user is no
 * longer the one who completed onboarding. Each failing step goes to onRefreshFailure under its
 * operation name and the next step still runs; a failed agent lookup opens nothing.
 */
internal fun launchOnboardingCompletionRefreshes(
    scope: CoroutineScope,
    userId: String,
    currentUserIdProvider: () -> String?,
    onUserInfoRefresh: suspend () -> Unit,
    onConversationRefresh: suspend () -> Unit,
    onboardingConversationRepository: ConversationRepository,
    onboardingConversationListRepository: ConversationListRepository,
    onNavigate: (String) -> Unit,
    onRefreshFailure: (String, Throwable) -> Unit,
) {
    scope.launch {
        suspend fun step(operation: String, block: suspend () -> Unit) {
            if (currentUserIdProvider() != userId) return
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                onRefreshFailure(operation, e)
            }
        }
        step("refresh_user_info") { onUserInfoRefresh() }
        step("refresh_conversations") { onConversationRefresh() }
        step("refresh_conversation_list") { onboardingConversationListRepository.refresh(force = true) }
        step("open_agent_chat") {
            val agentId = onboardingConversationRepository.getFirstPersonalAgentId().getOrThrow()
            val sessionId = onboardingConversationRepository.getMainSessionId(agentId).getOrThrow()
            if (currentUserIdProvider() == userId) onNavigate(cozeChatRoute(sessionId))
        }
    }
}
