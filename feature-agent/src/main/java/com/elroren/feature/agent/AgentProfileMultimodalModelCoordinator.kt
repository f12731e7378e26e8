/*
 * Loads the multimodal model catalog and changes a capability's model for one agent profile,
 * returning typed results instead of throwing. Both operations share one mutex taken with tryLock,
 * so a call made while another is running returns InProgress at once rather than waiting. Each
 * call compares the account generation before and after its suspending work and returns Stale with
 * the caller's config if it moved. Failures go through technicalReporter, tagged with agentId,
 * before they become Failure results.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.MultimodalModelOfflineException
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig
import kotlinx.coroutines.sync.Mutex

internal class AgentProfileMultimodalModelCoordinator(
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
    private val agentId: String = "",
) {
    /**
     * Only tryLock is ever used on this mutex, so calls never queue. Each successful lock is
     * released in the matching finally block, including on early returns.
     */
    private val operationMutex = Mutex()

    /**
     * With the default accountGenerationProvider, the provider echoes expectedAccountGeneration,
     * so the Stale branches can never fire.
     */
    suspend fun load(
        currentConfig: MultimodalModelSelectConfig,
        currentUserLevel: Int?,
        loadConfig: suspend () -> Result<MultimodalModelSelectConfig>,
        expectedAccountGeneration: Long = 0L,
        accountGenerationProvider: () -> Long = { expectedAccountGeneration },
    ): AgentProfileMultimodalLoadResult {
        // This check runs before locking, so a call for an old account never holds the mutex and
        // cannot turn a current caller's request into InProgress.
        if (accountGenerationProvider() != expectedAccountGeneration) {
            return AgentProfileMultimodalLoadResult.Stale(currentConfig)
        }
        // For example, if a select is still waiting on selectModel, this returns InProgress and
        // leaves currentConfig untouched.
        if (!operationMutex.tryLock()) {
            return AgentProfileMultimodalLoadResult.InProgress(currentConfig)
        }
        try {
            val loaded = loadConfigSafely(loadConfig)
            // The account may have changed while the catalog was loading.
            if (accountGenerationProvider() != expectedAccountGeneration) {
                return AgentProfileMultimodalLoadResult.Stale(currentConfig)
            }
            // On success, the loaded config is rebuilt with model access for currentUserLevel. On
            // failure, the caller's currentConfig is kept alongside the error.
            return loaded.fold(
                onSuccess = { config ->
                    AgentProfileMultimodalLoadResult.Success(
                        config.withAgentMultimodalModelAccess(currentUserLevel),
                    )
                },
                onFailure = { throwable ->
                    technicalReporter.reportSafely(
                        AgentTechnicalOperation.MultimodalModelCatalogLoad,
                        throwable,
                        agentId,
                    )
                    AgentProfileMultimodalLoadResult.Failure(currentConfig, throwable)
                },
            )
        } finally {
            operationMutex.unlock()
        }
    }

    /**
     * Cheap local checks run first (capability, model, already active, access), then the
     * conversation-state gate, and only then the suspending selectModel call.
     */
    suspend fun select(
        currentConfig: MultimodalModelSelectConfig,
        change: MultimodalModelSelectChange,
        conversationGenerationState: () -> AgentProfileConversationGenerationState,
        selectModel: suspend (MultimodalModelSelectChange) -> Result<Unit>,
        reloadConfig: (suspend () -> Result<MultimodalModelSelectConfig>)? = null,
        expectedAccountGeneration: Long = 0L,
        accountGenerationProvider: () -> Long = { expectedAccountGeneration },
    ): AgentProfileMultimodalSelectionResult {
        if (accountGenerationProvider() != expectedAccountGeneration) {
            return AgentProfileMultimodalSelectionResult.Stale(currentConfig)
        }
        if (!operationMutex.tryLock()) {
            return AgentProfileMultimodalSelectionResult.InProgress(currentConfig)
        }
        try {
            // An unknown capability or model id yields Unchanged, not an error.
            val capability = currentConfig.capabilities.firstOrNull { it.id == change.capabilityId }
                ?: return AgentProfileMultimodalSelectionResult.Unchanged(currentConfig)
            val option = capability.models.firstOrNull { it.id == change.modelId }
                ?: return AgentProfileMultimodalSelectionResult.Unchanged(currentConfig)
            // If currentModel is null, defaultModel counts as active. For example, with
            // currentModel null and defaultModel "a", choosing "a" returns Unchanged.
            val activeModelId = capability.currentModel ?: capability.defaultModel
            if (option.id == activeModelId) {
                return AgentProfileMultimodalSelectionResult.Unchanged(currentConfig)
            }
            // The option is returned with Locked so the caller knows which model lacks access.
            if (!option.hasModelAccess) {
                return AgentProfileMultimodalSelectionResult.Locked(
                    config = currentConfig,
                    model = option,
                )
            }

            // conversationGenerationState is read only after every earlier check passes, so it
            // reflects the state just before selectModel runs.
            val availability = agentProfileModelSelectionEntry(
                conversationGenerationState(),
            )
            if (availability is AgentProfileModelSelectionEntry.Blocked) {
                return AgentProfileMultimodalSelectionResult.Blocked(
                    config = currentConfig,
                    message = availability.message,
                )
            }

            val selectResult = selectConfigSafely(change, selectModel)
            // A change that finishes after an account switch is dropped, even if it succeeded.
            if (accountGenerationProvider() != expectedAccountGeneration) {
                return AgentProfileMultimodalSelectionResult.Stale(currentConfig)
            }
            // On success, the change is applied to currentConfig locally; no reload is made.
            return selectResult.fold(
                onSuccess = {
                    AgentProfileMultimodalSelectionResult.Success(
                        currentConfig.applyAgentMultimodalModelChange(change),
                    )
                },
                onFailure = { throwable ->
                    // An offline model means the catalog is outdated; refresh it so the failure carries current data.
                    val reloadResult = if (
                        throwable is MultimodalModelOfflineException && reloadConfig != null
                    ) {
                        // The reload runs while the mutex is still held, so no other load or
                        // select can overlap it.
                        loadConfigSafely(reloadConfig)
                    } else {
                        null
                    }
                    if (accountGenerationProvider() != expectedAccountGeneration) {
                        // The account may have changed during the reload as well, so the
                        // generation is checked again before a Failure is built.
                        return AgentProfileMultimodalSelectionResult.Stale(currentConfig)
                    }
                    reloadResult?.exceptionOrNull()?.let(throwable::addSuppressed)
                    technicalReporter.reportSafely(
                        AgentTechnicalOperation.MultimodalModelSelect,
                        throwable,
                        agentId,
                    )
                    AgentProfileMultimodalSelectionResult.Failure(
                        config = reloadResult?.getOrNull() ?: currentConfig,
                        error = throwable,
                    )
                },
            )
        } finally {
            operationMutex.unlock()
        }
    }
}
