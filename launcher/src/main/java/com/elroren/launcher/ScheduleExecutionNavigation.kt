package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Navigates to the conversation of a schedule execution.
 *
 * The main session id is resolved through the conversation repository; errors are shown as toasts.
 */
internal class ScheduleExecutionNavigation(
    private val repositories: CozeProductionRepositories,
    private val navigate: (String) -> Unit,
) {
    suspend operator fun invoke(
        record: ScheduleExecutionRecord,
        expectedWorkspaceId: String,
    ): Boolean {
        // The Boolean comes unchanged from this call. expectedWorkspaceId is passed through as is,
        // and error toasts are shown through CozeToastManager.
        return navigateToScheduleExecutionConversation(
            record = record,
            fallbackCommandClawId = expectedWorkspaceId,
            resolveMainSession = repositories.conversationRepository::getMainSessionId,
            navigate = navigate,
            onFailure = { message -> CozeToastManager.showError(message) },
        )
    }
}
