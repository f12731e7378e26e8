/*
 * Loads the enabled skills of a conversation's agent into the chat UI state. loadIfNeeded records
 * the agent id, raises the loading flag and launches the fetch on the given scope. Each state
 * update after the fetch checks the recorded id, so the result for a superseded agent is dropped.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.skill.SkillRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ChatAgentSkillsCoordinator(
    private val skillRepository: SkillRepository?,
    private val scope: CoroutineScope,
    private val currentState: () -> ChatUiState,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit,
    private val technicalReporter: ChatAgentSkillsTechnicalReporter =
        NoopChatAgentSkillsTechnicalReporter,
) {
    /**
     * Agent whose load last started. It stays set after success or failure, so repeat calls for
     * that agent do nothing until another agent is loaded or it is cleared.
     */
    private var loadedAgentSkillsAgentId: String? = null

    fun loadIfNeeded(conversation: ConversationSummary) {
        val repo = skillRepository ?: return
        val agentId = conversation.agentId?.takeIf { it.isNotBlank() }

        if (agentId == null) {
            // Clearing lets a later return to an agent fetch again. A load still in flight lowers
            // the loading flag, because the id is then null.
            loadedAgentSkillsAgentId = null
            updateState {
                it.copy(
                    agentSkillOptions = emptyList(),
                )
            }
            return
        }

        // A load already started for this agent blocks this call.
        if (loadedAgentSkillsAgentId == agentId) {
            return
        }

        loadedAgentSkillsAgentId = agentId
        updateState { it.copy(isLoadingAgentSkills = true) }

        scope.launch {
            repo.getAgentSkills(agentId, "", true)
                .onSuccess { response ->
                    val skills = response.skills
                    updateState {
                        // A newer agent took over, so its state is kept.
                        if (loadedAgentSkillsAgentId != agentId) return@updateState it
                        it.copy(
                            agentSkillOptions =
                                skills
                                    .filter { skill -> skill.enabled }
                                    .mapNotNull { skill -> skill.toChatAgentSkill() },
                        )
                    }
                }.onFailure { error ->
                    if (error is CancellationException) {
                        // Cancellation is rethrown rather than reported.
                        throw error
                    }
                    technicalReporter.reportSafely(error)
                    updateState {
                        if (loadedAgentSkillsAgentId != agentId) return@updateState it
                        it.copy(
                            agentSkillOptions = emptyList(),
                        )
                    }
                }
            updateState {
                // Example: load A, then B. When A finishes, the id is B, so the flag stays raised
                // for B. A null id lets it clear.
                if (loadedAgentSkillsAgentId != agentId && loadedAgentSkillsAgentId != null) {
                    return@updateState it
                }
                it.copy(isLoadingAgentSkills = false)
            }
        }
    }
}
