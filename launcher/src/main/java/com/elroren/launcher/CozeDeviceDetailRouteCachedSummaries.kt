/*
 * Reads summaries from the cached home conversation snapshot, or returns an empty list when no
 * snapshot is cached.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary

internal suspend fun cachedConversationSummaries(
    repositories: CozeProductionRepositories,
): List<ConversationSummary> =
    repositories.conversationRepository.readCachedHomeConversationSnapshot()
        ?.allConversationSummaries().orEmpty()
