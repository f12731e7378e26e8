/*
 * Wraps the dismissal step in a no-argument function object: each invocation hands the captured
 * controller, dismiss callback and prompt state to dismissPanel.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

private class DismissSkillPanelAction(
    private val authorizationController: SkillAuthorizationContinuationController,
    private val onDismiss: () -> Unit,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) : () -> Unit {
    override fun invoke() {
        dismissPanel(
            controller = authorizationController,
            onDismiss = onDismiss,
            state = authorizationPrompt,
        )
    }
}
