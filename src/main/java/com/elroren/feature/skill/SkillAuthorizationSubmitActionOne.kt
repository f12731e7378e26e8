/*
 * Packages the submit handler's inputs as a no-argument lambda; invoking it forwards every
 * captured value, in the same order, to skillAuthorizationDialogContentSubmit.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillAuthorization
import kotlinx.coroutines.CoroutineScope

private class SkillAuthorizationSubmitActionOne(

    private val prompt: SkillAuthorizationPrompt,

    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,

    private val controller: SkillAuthorizationContinuationController,

    private val onDismiss: () -> Unit,

    private val coroutineScope: CoroutineScope,

    private val submitting: MutableState<Boolean>,

    private val authorization: MutableState<SkillAuthorization>,

    private val values: MutableState<Map<String, String>>,

    private val invalidKeys: MutableState<Set<String>>,

) : () -> Unit {

    /**
     * The MutableState holders themselves are passed, not their values, so each call sees the
     * submitting flag, authorization, entered values and invalid keys current at that moment.
     */
    override fun invoke() = skillAuthorizationDialogContentSubmit(
        prompt,
        onShowFeedback,
        controller,
        onDismiss,
        coroutineScope,
        submitting,
        authorization,
        values,
        invalidKeys
    )

}
