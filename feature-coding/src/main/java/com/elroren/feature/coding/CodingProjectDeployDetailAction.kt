/*
 * Defines the closed set of actions for the deploy detail screen: load start and finish, opening
 * and dismissing the cancel and redeploy dialogs, progress of cancel or redeploy actions and of
 * notices, and emitted effects.
 */
package com.elroren.feature.coding

sealed interface CodingProjectDeployDetailAction {
    /**
     * Load, action and notice each come as a start and finish pair carrying a requestId, so a
     * finish can be matched to its start.
     */
    data class LoadStarted(val requestId: Long, val visible: Boolean) : CodingProjectDeployDetailAction
    data class LoadFinished(
        val requestId: Long,
        val visible: Boolean,
        val loadState: CodingDeployDetailLoadState,
    ) : CodingProjectDeployDetailAction

    data object CancelDialogOpened : CodingProjectDeployDetailAction
    data object CancelDialogDismissed : CodingProjectDeployDetailAction
    data object RedeployDialogOpened : CodingProjectDeployDetailAction
    data object RedeployDialogDismissed : CodingProjectDeployDetailAction
    data class ActionStarted(val requestId: Long) : CodingProjectDeployDetailAction
    data class ActionFinished(val requestId: Long) : CodingProjectDeployDetailAction
    data class EffectEmitted(val effect: CodingProjectDeployDetailEffect) : CodingProjectDeployDetailAction
    data class NoticeStarted(val requestId: Long) : CodingProjectDeployDetailAction
    /**
     * sent records whether the deploy notice went out.
     */
    data class NoticeFinished(
        val requestId: Long,
        val sent: Boolean,
    ) : CodingProjectDeployDetailAction
}
