/*
 * Lists the one-off outputs the reducer hands to the UI instead of keeping them in state: starting
 * creation, copying a link or command, showing feedback, and opening the upgrade dialog.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface NewAgentStoreEffect {
    data class StartCreation(val submission: NewAgentCreationSubmission) : NewAgentStoreEffect

    data class CopyDesktopDownloadLink(val url: String) : NewAgentStoreEffect

    data class CopyLocalCommand(val command: String) : NewAgentStoreEffect

    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String
    ) : NewAgentStoreEffect

    data class OpenUpgradeDialog(val request: UpgradeDialogRequest) : NewAgentStoreEffect
}
