/*
 * Picks a shortcut listening agent from the home conversations. It runs a preparation hook, then
 * fetches up to 20 home conversations, and falls back to the cached list when the fetch yields
 * nothing. The first pinned private conversation with a non-blank agent id becomes a
 * ListeningAgent. Failures come back as a failure Result, but cancellation is rethrown.
 */
package com.elroren.data.listening

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningShortcutAgentResolver
import java.util.concurrent.CancellationException

class CozeListeningShortcutAgentResolver(
    private val conversationRepository: ConversationRepository,
    private val prepareConversationScope: suspend () -> Unit = {},
) : ListeningShortcutAgentResolver {
    // The hook runs before either repository read, and anything it throws becomes a failure
    // Result.
    override suspend fun resolveEarliestPinnedAgent(): kotlin.Result<ListeningAgent> = try {
        prepareConversationScope()
        val conversations = conversationRepository
            .listHomeConversations(limit = SHORTCUT_HOME_CONVERSATION_LIMIT)
            .getOrNull()
            ?.items
            ?: conversationRepository.getCachedHomeConversations(SHORTCUT_HOME_CONVERSATION_LIMIT)
        // Takes the first qualifying conversation in list order and fails when none qualifies.
        kotlin.Result.success(checkNotNull(conversations.firstNotNullOfOrNull { it.toShortcutAgent() }) { "没有置顶的 Agent" })
    } catch (cancellation: CancellationException) {
        // Rethrown so that cancelling the caller's coroutine is not swallowed by the catch-all
        // below.
        throw cancellation
    } catch (throwable: Throwable) {
        kotlin.Result.failure(throwable)
    }

    private fun Conversation.toShortcutAgent(): ListeningAgent? {
        // A null or blank id such as "  " trims to "", which disqualifies the conversation.
        val scenario = agentId?.trim().orEmpty()
        return if (isPinned && type == ConversationType.Private && scenario.isNotEmpty()) {
            // A blank title becomes the default name, and a blank avatar URL becomes null instead
            // of an empty string.
            ListeningAgent(
                clawId = scenario,
                name = title.trim().ifEmpty { DEFAULT_SHORTCUT_AGENT_NAME },
                avatarUrl = avatarUrl.trim().takeIf(String::isNotEmpty),
            )
        } else {
            null
        }
    }

    private companion object {
        const val SHORTCUT_HOME_CONVERSATION_LIMIT = 20
        const val DEFAULT_SHORTCUT_AGENT_NAME = "扣子 Agent"
    }
}
