/*
 * Prepares the selected agent through the repository and opens a chat draft built from the
 * prepared target. The caller captures a prepare token, a picker load version and an account
 * generation at launch. After the suspend call, the shared Compose states are compared against
 * those values so that stale results are dropped. The picker mode decides how the draft is built.
 * On success the picker closes and its load version advances.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.domain.deployment.DeploymentAgentRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

internal class PageAgentPrepareAction(
    private val agentRepository: DeploymentAgentRepository,
    private val selectedAgentId: String,
    private val prepareToken: Any,
    private val loadVersion: Int,
    private val agentPickerModeState: MutableState<DeploymentAgentPickerMode>,
    private val pageAgentPrepareTokenState: MutableState<Any?>,
    private val pageAgentPickerVisibleState: MutableState<Boolean>,
    private val pageAgentPickerLoadVersionState: MutableIntState,
    private val accountGenerationProvider: () -> Long,
    private val prepareAccountGeneration: Long,
    private val onShowMessage: (String) -> Unit,
    private val onOpenChatDraft: suspend (DeploymentChatDraft) -> Unit,
    private val agentPickerDraftState: MutableState<DeploymentChatDraft?>,
    private val pageAgentPrepareJobState: MutableState<Job?>,
    private val pageAgentPickerUiState: MutableState<DeploymentPageAgentPickerState>,
) {
    suspend operator fun invoke() {
        try {
            // The manifest name uses the mode at call time, but the mode is read again after the
            // await when the draft is built.
            val result = agentRepository.prepareAgent(
                selectedAgentId,
                agentPickerModeState.value.pluginManifestName()
            )
            // Ignore the result if a newer prepare request or picker load superseded this one.
            if (
                pageAgentPrepareTokenState.value !== prepareToken ||
                !pageAgentPickerVisibleState.value ||
                loadVersion != pageAgentPickerLoadVersionState.intValue
            ) {
                return
            }

            result
                .onSuccess { target ->
                    if (accountGenerationProvider() != prepareAccountGeneration) {
                        onShowMessage("账号已切换，请重新选择 Agent")
                        return@onSuccess
                    }
                    try {
                        val draft = when (agentPickerModeState.value) {
                            DeploymentAgentPickerMode.CreateDeployment -> target.toStartDeploymentDraft()
                            DeploymentAgentPickerMode.CreatePage -> target.toCreatePageDraft()
                            DeploymentAgentPickerMode.ContinueDeployment,
                            DeploymentAgentPickerMode.ContinuePage -> {
                                // Continue modes require an existing draft; if it is null,
                                // checkNotNull throws IllegalStateException, which is caught below
                                // and shown as a message.
                                val currentDraft = checkNotNull(agentPickerDraftState.value)
                                currentDraft.copy(
                                    targetAgentId = target.agentId,
                                    targetSessionId = target.sessionId
                                )
                            }
                        }
                        onOpenChatDraft(draft)
                        // The token is checked again because onOpenChatDraft suspends and a newer
                        // request may have taken over. Bumping the load version makes any prepare
                        // still holding the old version ignore its result.
                        if (pageAgentPrepareTokenState.value === prepareToken) {
                            pageAgentPickerVisibleState.value = false
                            pageAgentPickerLoadVersionState.intValue =
                                pageAgentPickerLoadVersionState.intValue + 1
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        onShowMessage(e.message ?: "暂时无法进入新任务，请稍后重试")
                    }
                }
                .onFailure { throwable ->
                    onShowMessage(throwable.message ?: "Agent 管理能力准备失败，请重试")
                }
        } finally {
            // Only the run that still owns the token resets shared state, so a superseded run
            // cannot clear a newer request's job or busy flags.
            if (pageAgentPrepareTokenState.value === prepareToken) {
                pageAgentPrepareTokenState.value = null
                pageAgentPrepareJobState.value = null
                pageAgentPickerUiState.value = pageAgentPickerUiState.value.copy(
                    submitting = false,
                    installingPlugin = false
                )
            }
        }
    }
}
