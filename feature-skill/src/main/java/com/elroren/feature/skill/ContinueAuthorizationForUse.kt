/*
 * Routes a skill's use through the shared authorization continuation, in Use mode and with a
 * refresh first.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillSummary

// Continues using the skill once its authorization has been handled.
internal suspend fun continueAuthorizationForUse(
    skill: SkillSummary,
    authorizationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    // The trailing block only returns Unit, so this wrapper adds no follow-up step of its own
    // after continueAfterAuthorization.
    continueAfterAuthorization(
        controller = authorizationController,
        onFeedback = onShowFeedback,
        state = authorizationPrompt,
        summary = skill,
        mode = SkillAuthorizationMode.Use,
        refreshBeforeContinue = true,
    ) { Unit }
}
