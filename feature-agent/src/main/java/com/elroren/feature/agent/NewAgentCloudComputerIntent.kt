/*
 * Sealed set of user actions for the cloud computer creation screen; object variants carry no
 * data, while spec selection, add-on expansion and submission carry the chosen spec id, the
 * expanded flag, or the Cloud submission.
 */
package com.elroren.feature.agent

sealed interface NewAgentCloudComputerIntent {
    data object Load : NewAgentCloudComputerIntent
    data object RetrySpecs : NewAgentCloudComputerIntent
    data object RetryQuota : NewAgentCloudComputerIntent
    data object OpenSubscription : NewAgentCloudComputerIntent
    data object OpenPoints : NewAgentCloudComputerIntent
    data object CheckCredit : NewAgentCloudComputerIntent
    data class SelectSpec(
        val specId: String,
    ) : NewAgentCloudComputerIntent
    data class SetAddonExpanded(
        val expanded: Boolean,
    ) : NewAgentCloudComputerIntent
    /**
     * enterpriseMemberConfirmed defaults to false, so a plain Submit(submission) is not marked as
     * confirmed by an enterprise member.
     */
    data class Submit(
        val submission: NewAgentCreationSubmission.Cloud,
        val enterpriseMemberConfirmed: Boolean = false,
    ) : NewAgentCloudComputerIntent
    data object ContactAdministrator : NewAgentCloudComputerIntent
}
