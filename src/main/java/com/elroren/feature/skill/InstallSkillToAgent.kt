/*
 * Installs a user skill onto an agent through the repository, then reports the result to the agent
 * picker. On success it hands off to the post-authorization editor flow in install mode. On
 * failure it keeps the picker open and shows an error.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.CoroutineScope

internal suspend fun installSkillToAgent(
    repository: SkillRepository,
    skill: SkillSummary,
    agentId: String,
    complete: (SkillAgentPickerActionResult) -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    scope: CoroutineScope,
    controller: SkillAuthorizationContinuationController,
    selectedSkillState: MutableState<SkillSummary?>,
    authorizationPromptState: MutableState<SkillAuthorizationPrompt?>
) {
    val skillId = skill.id
    val result = repository.installUserSkillToAgent(skillId, agentId)
    // complete runs before the editor continuation starts.
    if (result.isSuccess) {
        complete(SkillAgentPickerActionResult.Installed)
        continueEditorAfterAuthorization(
            scope = scope,
            authorizationController = controller,
            onShowFeedback = onShowFeedback,
            selectedSkillState = selectedSkillState,
            authorizationPromptState = authorizationPromptState,
            skill = skill,
            action = SkillAuthorizationMode.Install,
            onContinued = { onShowFeedback(SkillFeedbackKind.Text, "添加完成") }
        )
    }
    // This check excludes the success branch, so each call runs only one of the two branches.
    if (result.isFailure) {
        complete(SkillAgentPickerActionResult.KeepOpen)
        // An exception without a message falls back to a fixed add-failed text.
        onShowFeedback(SkillFeedbackKind.Error, result.exceptionOrNull()?.message ?: "添加失败")
    }
}
