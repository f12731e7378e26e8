/*
 * Sealed set of one-off outcomes for creating a cloud computer agent; variants either carry the
 * Cloud submission, a feedback kind with its message, or an upgrade dialog request, or are bare
 * object signals holding no data.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest

sealed interface NewAgentCloudComputerEffect {
    data class Ready(
        val submission: NewAgentCreationSubmission.Cloud,
    ) : NewAgentCloudComputerEffect

    /**
     * Holds the full Cloud submission, the same type that the Submit intent takes alongside its
     * enterpriseMemberConfirmed flag.
     */
    data class ConfirmEnterpriseMember(
        val submission: NewAgentCreationSubmission.Cloud,
    ) : NewAgentCloudComputerEffect

    data object OpenSubscription : NewAgentCloudComputerEffect
    data object OpenPoints : NewAgentCloudComputerEffect
    data object ShowEnterpriseDeviceNotice : NewAgentCloudComputerEffect
    data class Feedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : NewAgentCloudComputerEffect

    data class OpenUpgradeDialog(
        val request: UpgradeDialogRequest,
    ) : NewAgentCloudComputerEffect
}
