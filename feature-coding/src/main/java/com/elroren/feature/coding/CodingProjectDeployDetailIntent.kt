/*
 * Lists the user events of the deploy detail screen: showing or retrying the load, opening,
 * dismissing and confirming the cancel and redeploy dialogs, and sending a deploy notice.
 */
package com.elroren.feature.coding

sealed interface CodingProjectDeployDetailIntent {
    data object ScreenVisible : CodingProjectDeployDetailIntent

    data object RetryLoad : CodingProjectDeployDetailIntent

    data object OpenCancelDialog : CodingProjectDeployDetailIntent

    data object DismissCancelDialog : CodingProjectDeployDetailIntent

    data object ConfirmCancelDeploy : CodingProjectDeployDetailIntent

    data object OpenRedeployDialog : CodingProjectDeployDetailIntent

    data object DismissRedeployDialog : CodingProjectDeployDetailIntent

    data object ConfirmRedeploy : CodingProjectDeployDetailIntent

    data object SendDeployNotice : CodingProjectDeployDetailIntent
}
