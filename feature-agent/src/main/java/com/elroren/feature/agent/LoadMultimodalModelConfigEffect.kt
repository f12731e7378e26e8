/*
 * Loads the multimodal model catalog through the coordinator and writes the result into the shared
 * config state. The loader, logger, generation provider and user level are read from State holders
 * when needed, so the latest values are used. The caller's captured account generation is passed
 * to the coordinator along with a provider of the current generation.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.inputarea.MultimodalModelSelectConfig

internal suspend fun loadMultimodalModelConfig(
    currentLoadMultimodalModelConfig: State<(suspend () -> Result<MultimodalModelSelectConfig>)?>,
    multimodalCoordinator: AgentProfileMultimodalModelCoordinator,
    multimodalConfig: MutableState<MultimodalModelSelectConfig>,
    currentUserLevelState: State<Int?>,
    accountGeneration: Long,
    currentAccountGenerationProvider: State<() -> Long>,
    currentOnDiagnosticLog: State<((String) -> Unit)?>,
    onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) {
    // Reading the loader once keeps the null check and the call below on the same lambda.
    val loader = currentLoadMultimodalModelConfig.value
    if (loader == null) {
        // Without a loader, fall back to a default config.
        multimodalConfig.value = MultimodalModelSelectConfig()
        return
    }
    // Stale and InProgress results leave the config unchanged and show no feedback.
    when (
        val loadResult = multimodalCoordinator.load(
            currentConfig = multimodalConfig.value,
            currentUserLevel = currentUserLevelState.value,
            loadConfig = loader,
            expectedAccountGeneration = accountGeneration,
            accountGenerationProvider = currentAccountGenerationProvider.value,
        )
    ) {
        is AgentProfileMultimodalLoadResult.Success -> {
            // Access is applied again using the user level read now, which may differ from the
            // level passed into load after the suspension.
            multimodalConfig.value = loadResult.config.withAgentMultimodalModelAccess(currentUserLevelState.value)
        }
        is AgentProfileMultimodalLoadResult.Failure -> {
            // On failure the config carried by the result is stored without reapplying access. A
            // diagnostic naming the error class is then logged, with a missing logger treated as a
            // no-op, and error feedback is shown.
            multimodalConfig.value = loadResult.config
            reportAgentMultimodalDiagnostic(
                currentOnDiagnosticLog.value ?: {},
                "agent_multimodal_catalog_load_failed:${loadResult.error::class.simpleName}",
            )
            onShowFeedback(
                AgentFeedbackKind.Error,
                "多模态模型列表加载失败",
            )
        }
        is AgentProfileMultimodalLoadResult.Stale -> Unit
        is AgentProfileMultimodalLoadResult.InProgress -> Unit
    }
}
