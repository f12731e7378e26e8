/*
 * Wraps the dismissal step in a no-argument function object: each invocation hands the captured
 * controller, dismiss callback and prompt state to dismissPanel.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

private class DismissSkillPanelActionFourteen(
    private val authorizationController: SkillAuthorizationContinuationController,
    private val onDismiss: () -> Unit,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) : () -> Unit {
    override fun invoke() {
        // Arguments are passed by the names authorizationController and authorizationPrompt.
        dismissPanel(
            authorizationController = authorizationController,
            onDismiss = onDismiss,
            authorizationPrompt = authorizationPrompt,
        )
    }
}
