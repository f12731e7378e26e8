/*
 * Loads the home conversations, throwing on a failed result and discarding the list.
 */
package com.elroren.launcher

internal suspend fun prefetchHomeConversations(repositories: CozeProductionRepositories) {
    repositories.conversationRepository.listHomeConversations().getOrThrow()
}
