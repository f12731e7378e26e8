/*
 * Installs one user skill into an agent through the repository and routes the outcome to the
 * picker and to the feedback callback. On success the picker gets Installed, and the authorization
 * continuation then runs in Install mode with a block that shows the completion text. On failure
 * the picker gets KeepOpen and an error is shown.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState

import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary

import kotlinx.coroutines.CoroutineScope

/**
 * 将单个 Skill 安装到指定 Agent，并在安装失败时保持选择面板打开。
 */
internal suspend fun installSkillToAgent(
    skillRepository: SkillRepository,
    skill: SkillSummary,
    agentId: String,
    complete: (SkillAgentPickerActionResult) -> Unit,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    coroutineScope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    selectedSkillState: MutableState<SkillSummary?>,
    authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
) {
    skillRepository.installUserSkillToAgent(skill.id, agentId).onSuccess {
        complete(SkillAgentPickerActionResult.Installed)
        continueAfterAuthorization(
            controller = authorizationController,
            onFeedback = onShowFeedback,
            state = authorizationPromptState,
            summary = skill,
            mode = SkillAuthorizationMode.Install,
        ) {
            onShowFeedback(SkillFeedbackKind.Text, "添加完成")
        }
    }.onFailure { error ->
        complete(SkillAgentPickerActionResult.KeepOpen)
        // A null error message falls back to a fixed failure text.
        onShowFeedback(SkillFeedbackKind.Error, error.message ?: "添加失败")
    }
}
