/*
 * Looks up the agent's main session and opens the extension-use chat on it, with a draft built
 * from the extension summary and prompt. The Mcp flag is true only for the Mcp capability.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun openExtensionUseChat(
    repositories: CozeProductionRepositories,
    agentId: String,
    navigate: (String) -> Unit,
    summary: ExtensionSummary,
    capability: ExtensionCapability,
    prompt: String,
) {
    // On failure nothing navigates; a toast shows the error message, or a fixed fallback text when
    // the message is null.
    repositories.conversationRepository
        .getMainSessionId(agentId = agentId)
        .onSuccess { sessionId ->
            navigate(
                cozeExtensionUseChatRoute(
                    sessionId = sessionId,
                    draft = createExtensionUseDraft(
                        item = summary,
                        isMcp = capability == ExtensionCapability.Mcp,
                        prompt = prompt,
                    ),
                ),
            )
        }.onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "Agent 会话加载失败")
        }
}
