/*
 * Installs a user skill onto an agent through the repository and turns the returned Result into
 * picker and feedback callbacks. On success, the picker is told the skill was installed. Then the
 * authorization continuation runs in Install mode, with a continue callback that shows a
 * completion text.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope

private suspend fun addSkillToAgent(
    skillRepository: SkillRepository,
    skill: SkillSummary,
    agentId: String,
    complete: (SkillAgentPickerActionResult) -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    scope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    selectedSkill: MutableState<SkillSummary?>,
    managedSkill: MutableState<SkillSummary?>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    // Only one of the chained onSuccess and onFailure branches runs for the Result.
    skillRepository.installUserSkillToAgent(skillId = skill.id, agentId = agentId)
        .onSuccess {
            complete(SkillAgentPickerActionResult.Installed)
            // This runs after complete, so the picker outcome is reported before any authorization
            // prompt.
            continueAfterAuthorization(
                controller = authorizationController,
                onFeedback = onShowFeedback,
                state = authorizationPrompt,
                summary = skill,
                mode = SkillAuthorizationMode.Install,
                onContinue = { onShowFeedback(SkillFeedbackKind.Text, "添加完成") },
            )
        }
        .onFailure {
            complete(SkillAgentPickerActionResult.KeepOpen)
            // If the exception has no message, a fixed fallback text is shown instead.
            onShowFeedback(SkillFeedbackKind.Error, it.message ?: "添加失败")
        }
}
