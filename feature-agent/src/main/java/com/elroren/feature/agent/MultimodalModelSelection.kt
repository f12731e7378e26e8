/*
 * Runs one multimodal model switch through the coordinator and applies the outcome to Compose
 * state. The latest callbacks and values are read from their State holders when the call happens.
 * The caller's captured account generation goes to the coordinator together with a provider of the
 * current one. Each result variant then updates some mix of the shared config, feedback,
 * diagnostics, upgrade flow and model sheet. The saving flag is reset to false on exit in every
 * case.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.inputarea.MultimodalModelOfflineException
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig

internal suspend fun runMultimodalModelSelection(
    coordinator: AgentProfileMultimodalModelCoordinator,
    change: MultimodalModelSelectChange,
    conversationGenerationStateHolder: State<() -> AgentProfileConversationGenerationState>,
    selectModel: suspend (MultimodalModelSelectChange) -> Result<Unit>,
    currentLoadMultimodalModelConfig: State<(suspend () -> Result<MultimodalModelSelectConfig>)?>,
    accountGeneration: Long,
    currentAccountGenerationProvider: State<() -> Long>,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
    currentOnDiagnosticLog: State<((String) -> Unit)?>,
    overlays: AgentProfileOverlayState,
    currentOnTrackMultimodalModelAccess: State<((AgentMultimodalModelAccessTracking) -> Unit)?>,
    currentOnOpenUpgradeDialog: State<(UpgradeDialogRequest) -> Unit>,
    multimodalConfig: MutableState<MultimodalModelSelectConfig>,
    currentUserLevel: State<Int?>,
    multimodalSaving: MutableState<Boolean>,
) {
    try {
        // Each State is read once here, so the coordinator gets the config, generation state and
        // account-generation provider as they stand now. The reload lambda exists only when a
        // loader is set and is null otherwise.
        val result = coordinator.select(
            currentConfig = multimodalConfig.value,
            change = change,
            conversationGenerationState = conversationGenerationStateHolder.value,
            selectModel = selectModel,
            reloadConfig = currentLoadMultimodalModelConfig.value?.let { load ->
                {
                    // The user level is read when the reload runs, not when this function was
                    // called, so a later level change is reflected. A failed load passes through
                    // unchanged, since map only transforms a success.
                    load().map { config ->
                        config.withAgentMultimodalModelAccess(currentUserLevel.value)
                    }
                }
            },
            expectedAccountGeneration = accountGeneration,
            accountGenerationProvider = currentAccountGenerationProvider.value,
        )
        // Success, Failure and Blocked write the returned config back. Locked leaves it untouched.
        // InProgress, Stale and Unchanged change nothing and show no feedback.
        when (result) {
            is AgentProfileMultimodalSelectionResult.Success -> {
                multimodalConfig.value = result.config
                onShowFeedback(AgentFeedbackKind.Success, "切换成功")
            }

            is AgentProfileMultimodalSelectionResult.Failure -> {
                // The config is written back even on failure, using the config that came with the
                // error.
                multimodalConfig.value = result.config
                val error = result.error
                // Only the error's class name is logged, not its message. When no logger is set, a
                // no-op lambda is used.
                reportAgentMultimodalDiagnostic(
                    onDiagnosticLog = currentOnDiagnosticLog.value ?: {},
                    message = "agent_multimodal_model_select_failed:${error::class.simpleName}",
                )
                // Only an offline error shows its own message, which becomes an empty string if
                // null. Every other error shows the fixed failure text.
                val message = when (error) {
                    is MultimodalModelOfflineException -> error.message.orEmpty()
                    else -> "切换失败"
                }
                onShowFeedback(
                    AgentFeedbackKind.Error,
                    message,
                )
            }

            is AgentProfileMultimodalSelectionResult.Locked -> {
                // A locked model goes to the access handler as a Click, along with the upgrade
                // dialog opener. If tracking fails, that failure is logged with a click tag and
                // the error's class name.
                handleAgentMultimodalModelAccess(
                    action = AgentMultimodalModelAccessTrackingAction.Click,
                    model = result.model,
                    onTrack = currentOnTrackMultimodalModelAccess.value ?: {},
                    onOpenUpgradeDialog = currentOnOpenUpgradeDialog.value,
                    onTrackingFailure = { error ->
                        reportAgentMultimodalDiagnostic(
                            onDiagnosticLog = currentOnDiagnosticLog.value ?: {},
                            message = "agent_multimodal_access_tracking_failed:click:${error::class.simpleName}",
                        )
                    },
                )
            }

            is AgentProfileMultimodalSelectionResult.Blocked -> {
                multimodalConfig.value = result.config
                // Closing the sheet happens before the message is shown as plain text feedback.
                overlays.modelSheetOpen = false
                onShowFeedback(AgentFeedbackKind.Text, result.message)
            }

            is AgentProfileMultimodalSelectionResult.InProgress -> Unit
            is AgentProfileMultimodalSelectionResult.Stale -> Unit
            is AgentProfileMultimodalSelectionResult.Unchanged -> Unit
        }
    } finally {
        // This runs even if select or a callback throws, or the coroutine is cancelled, so the
        // flag cannot stay stuck at true.
        multimodalSaving.value = false
    }
}
