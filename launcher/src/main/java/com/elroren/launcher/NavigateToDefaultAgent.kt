/*
 * Fetches the default conversation id and navigates to its chat route, with a null input sent as
 * empty text; on failure it only logs a warning.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

private suspend fun navigateToDefaultAgent(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    input: String?,
    runtime: CozeRuntimeDepend,
) {
    repositories.shareTaskRepository.getDefaultConversationId()
        .onSuccess { conversationId ->
            navigate(cozeChatRoute(conversationId, input.orEmpty()))
        }
        .onFailure { throwable ->
            runtime.logWarn("Default Agent load failed: ${throwable.message.orEmpty()}")
        }
}
