/*
 * Looks up a bot's main session id and throws if the lookup fails.
 */
package com.elroren.launcher

internal suspend fun mainSessionIdFor(
    botId: String,
    repositories: CozeProductionRepositories,
): String = repositories.conversationRepository.getMainSessionId(botId).getOrThrow()
