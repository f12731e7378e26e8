/*
 * Wraps a call to refreshAuthorization as a no-argument function object, so the scope, controller,
 * prompt, callbacks and three mutable states are captured once. It can then be passed anywhere a
 * () -> Unit is expected.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillAuthorization
import kotlinx.coroutines.CoroutineScope

private class RefreshAuthorizationAction(
    private val coroutineScope: CoroutineScope,
    private val submitting: MutableState<Boolean>,
    private val controller: SkillAuthorizationContinuationController,
    private val prompt: SkillAuthorizationPrompt,
    private val onDismiss: () -> Unit,
    private val authorization: MutableState<SkillAuthorization?>,
    private val values: MutableState<Map<String, String>>,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
) : () -> Unit {
    /**
     * The MutableState objects themselves are forwarded, not their values, so each call sees the
     * state current at invocation time.
     */
    override fun invoke() {
        refreshAuthorization(
            coroutineScope = coroutineScope,
            submitting = submitting,
            controller = controller,
            prompt = prompt,
            onDismiss = onDismiss,
            authorization = authorization,
            values = values,
            onShowFeedback = onShowFeedback,
        )
    }
}
