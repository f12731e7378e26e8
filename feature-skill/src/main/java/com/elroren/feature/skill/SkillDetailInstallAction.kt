/*
 * Installs a skill on the chosen agent through the repository and reports the result to the agent
 * picker through complete. On success it sends Installed, then continues into the install-mode
 * authorization step, whose authorized callback shows the completion text. On failure it sends
 * KeepOpen, so the picker stays open, and shows error feedback. The scope, controller and Compose
 * states are only passed on to that continuation.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillRepository
import kotlinx.coroutines.CoroutineScope

internal suspend fun installSkillDetailToAgent(
  repository: SkillRepository,
  item: SkillDetail,
  agentId: String,
  complete: (SkillAgentPickerActionResult) -> Unit,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
  scope: CoroutineScope,
  controller: SkillAuthorizationContinuationController,
  agentPickerOpen: MutableState<Boolean>,
  pendingSubscriptionAgentSelection: MutableState<Boolean>,
  authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
  // Fall back to the product id when the skill has no entity id.
  val opaqueSkillId = item.entityId.ifBlank { item.productId }
  repository.installUserSkillToAgent(opaqueSkillId, agentId)
    .onSuccess {
        // complete runs before the authorization continuation starts, so the picker has its result
        // first.
        complete(SkillAgentPickerActionResult.Installed)
        continueDetailAfterAuthorization(
          scope = scope,
          authorizationController = controller,
          onShowFeedback = onShowFeedback,
          agentPickerOpen = agentPickerOpen,
          pendingSubscriptionAgentSelection = pendingSubscriptionAgentSelection,
          authorizationPrompt = authorizationPrompt,
          item = item,
          mode = SkillAuthorizationMode.Install,
          onAuthorized = { onShowFeedback(SkillFeedbackKind.Text, "添加完成") },
        )
      }
    .onFailure {
        // The error feedback falls back to a fixed text when the failure has no message.
        complete(SkillAgentPickerActionResult.KeepOpen)
        onShowFeedback(SkillFeedbackKind.Error, it.message ?: "添加失败")
      }
}
