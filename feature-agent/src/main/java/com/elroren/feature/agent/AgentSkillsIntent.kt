package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.inputarea.InputDraft

/**
 * Sealed, so an exhaustive `when` over these intents fails to compile until a new case is handled.
 */
sealed interface AgentSkillsIntent {
    /**
     * Parameterless intents are data objects: one shared instance with equality and a readable
     * toString.
     */
    data object Load : AgentSkillsIntent
    data class Refresh(val showSuccess: Boolean) : AgentSkillsIntent
    data object LoadMoreManaged : AgentSkillsIntent
    /**
     * Unlike managed paging, third-party paging is requested for one sync status at a time.
     */
    data class LoadMoreThirdParty(val status: AgentSkillSyncStatus) : AgentSkillsIntent
    data class SetEnabled(
        val skill: AgentSkill,
        val checked: Boolean,
        val continuation: AgentSkillActivationContinuation? = null,
    ) : AgentSkillsIntent
    data class RunOperation(
        val skill: AgentSkill,
        val operation: AgentSkillOperation,
    ) : AgentSkillsIntent
    data class Sync(val skillIds: List<String>) : AgentSkillsIntent
    data object CheckReconnect : AgentSkillsIntent
    data object Reconnect : AgentSkillsIntent
    data object ClearReconnectCommand : AgentSkillsIntent

    /**
     * Opens a conversation with the given [draft], tagged with [actionId].
     */
    data class OpenConversation(
        val actionId: String,
        val draft: InputDraft,
        /**
         * When `true`, the selection is closed as well.
         */
        val closeSelection: Boolean = false,
    ) : AgentSkillsIntent

    /**
     * Delivers loaded [data] back through the intent channel. [isFresh] tells
     * whether the snapshot carries newly loaded data.
     */
    data class QuerySnapshot(
        val data: AgentSkillsLoadData,
        val isFresh: Boolean = true,
    ) : AgentSkillsIntent
}
