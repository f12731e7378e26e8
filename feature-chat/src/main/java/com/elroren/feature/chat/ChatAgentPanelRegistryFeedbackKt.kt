/*
 * Builds the handler run when a user tries to open an empty panel list: it shows a message chosen
 * by registry status, and only in the Error status also asks the registry to retry.
 */
package com.elroren.feature.chat

internal fun chatAgentPanelOnEmptyOpenAttempt(
    registryState: ChatAgentPanelRegistryState,
    showMessage: (String) -> Unit,
    retryRegistry: () -> Boolean,
): () -> Unit =
    {
        showMessage(chatAgentPanelEmptyOpenAttemptMessage(registryState))
        if (registryState.status == ChatAgentPanelRegistryStatus.Error) {
            retryRegistry()
        }
    }

internal fun chatAgentPanelEmptyOpenAttemptMessage(
    registryState: ChatAgentPanelRegistryState,
): String =
    when (registryState.status) {
        ChatAgentPanelRegistryStatus.Loading -> "Panel 加载中"
        ChatAgentPanelRegistryStatus.Error -> "Panel 加载失败，请稍后重试"
        // Idle and Loaded share one message, since in both states there is simply no panel to
        // show.
        ChatAgentPanelRegistryStatus.Idle,
        ChatAgentPanelRegistryStatus.Loaded,
        -> "暂无可用 Panel"
    }
