/*
 * Routes the user from an extension back into an agent chat whose input is prefilled to use that
 * extension. The session is resolved first, and only a successful Result leads to navigate.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun openExtensionUseRoute(
    args: CozeAgentExtensionRouteArgs,
    repositories: CozeProductionRepositories,
    agentId: String,
    navigate: (String) -> Unit,
    summary: ExtensionSummary,
    kind: ExtensionKind,
) {
    // 优先使用来源会话 id，没有时再取当前 Agent 的主会话 id。
    val sessionId = if (args.sourceSessionId.isNotBlank()) {
        Result.success(args.sourceSessionId)
    } else {
        // This branch runs when sourceSessionId is empty or only whitespace.
        repositories.conversationRepository.getMainSessionId(agentId)
    }
    // The draft is told the extension is MCP only when kind is ExtensionKind.Mcp.
    sessionId.onSuccess { id ->
        // 跳回 Agent 会话，并带上使用该扩展的输入草稿。
        navigate(
            cozeExtensionUseChatRoute(
                id,
                createExtensionUseDraft(summary, kind == ExtensionKind.Mcp),
            ),
        )
    }.onFailure { error ->
        // 拿不到会话时不跳转，只提示错误。
        CozeToastManager.showError(error.message ?: "Agent 会话加载失败")
    }
}
