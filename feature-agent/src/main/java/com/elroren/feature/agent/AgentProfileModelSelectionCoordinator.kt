/*
 * Runs one model selection at a time, and an overlapping call returns at once rather than waiting.
 * Otherwise it keeps the config for an option that is already selected, reports a block from the
 * generation state, or calls selectModel, wrapping each outcome in an
 * AgentProfileModelSelectionResult.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import kotlinx.coroutines.sync.Mutex

internal class AgentProfileModelSelectionCoordinator {
    private val selectionMutex = Mutex()

    suspend fun select(
        currentConfig: AgentModelConfig,
        model: AgentModelOption,
        conversationGenerationState: () -> AgentProfileConversationGenerationState,
        selectModel: suspend (String) -> Result<AgentModelConfig>,
    ): AgentProfileModelSelectionResult {
        // Only one selection may run at a time; concurrent requests report InProgress.
        if (!selectionMutex.tryLock()) {
            return AgentProfileModelSelectionResult.InProgress(currentConfig)
        }
        return try {
            // An option that is already selected returns before the generation state is read or
            // the callback runs.
            if (model.selected) {
                AgentProfileModelSelectionResult.Unchanged(currentConfig)
            } else {
                // The generation state is read through the lambda only after the lock is held, and
                // any entry other than Blocked goes on to selection.
                when (val entry = agentProfileModelSelectionEntry(conversationGenerationState())) {
                    is AgentProfileModelSelectionEntry.Blocked -> {
                        AgentProfileModelSelectionResult.Blocked(currentConfig, entry.message)
                    }
                    else -> {
                        // The "auto" model is requested under its display name.
                        val modelName = if (model.name == "auto") "\u81ea\u52a8" else model.name
                        selectModel(modelName)
                            .fold(
                                onSuccess = AgentProfileModelSelectionResult::Success,
                                onFailure = { throwable ->
                                    AgentProfileModelSelectionResult.Failure(currentConfig, throwable)
                                },
                            )
                    }
                }
            }
        } finally {
            // Released in finally so an exception or cancellation from selectModel does not leave
            // the mutex held, which would make every later call return InProgress.
            selectionMutex.unlock()
        }
    }
}
