/*
 * Resolves the conversation route for an active listening ask and navigates to it, or shows a
 * toast when no Agent session holds the ask.
 */
package com.elroren.launcher

import com.elroren.feature.listening.ListeningActiveAskContext
import com.elroren.ui.components.toast.CozeToastManager

internal class CozeProductionListeningAskNavigator(
    private val context: ListeningActiveAskContext,
    private val navigateToListening: (String) -> Unit,
    private val repositories: CozeProductionRepositories,
) {
    suspend operator fun invoke() {
        val route = resolveCozeProductionListeningAskRoute(
            context = context,
            resolveMainSessionId = { sessionId ->
                repositories.conversationRepository.getMainSessionId(sessionId).getOrNull()
            },
        )
        if (route == null) {
            CozeToastManager.showText("未找到承载本次旁听的 Agent 会话")
        } else {
            navigateToListening(route)
        }
    }
}
