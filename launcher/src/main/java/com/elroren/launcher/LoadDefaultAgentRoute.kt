/*
 * Gets the default conversation id and navigates to a chat route built from that id and the input.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

private suspend fun loadDefaultAgentRoute(
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    input: String,
    runtime: CozeRuntimeDepend,
) {
    // If the lookup fails, it only logs a warning and does not navigate. A null error message is
    // logged as empty text.
    repositories.shareTaskRepository.getDefaultConversationId().onSuccess { conversationId ->
        navigate(cozeChatRoute(conversationId, input))
    }.onFailure { throwable ->
        logWarn(runtime, "Default Agent load failed: ${throwable.message.orEmpty()}")
    }
}
