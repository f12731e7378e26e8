/*
 * Lists, as a sealed hierarchy, each request that can be made about agent skills, so a `when` over
 * it can cover every case; each class carries only the values its request needs.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillSyncStatus

sealed interface AgentSkillsCommand {
    data object Load : AgentSkillsCommand
    data object CheckReconnect : AgentSkillsCommand
    data class Sync(val skillIds: List<String>) : AgentSkillsCommand
    data class RefreshStatus(val showSuccess: Boolean) : AgentSkillsCommand
    data class Reconnect(val mode: AgentSkillsReconnectMode) : AgentSkillsCommand

    /**
     * Holds both the requested and the prior switch state; the continuation may be null.
     */
    data class SetEnabled(
        val skill: AgentSkill,
        val checked: Boolean,
        val previous: Boolean,
        val continuation: AgentSkillActivationContinuation?,
    ) : AgentSkillsCommand

    data class RunOperation(
        val skill: AgentSkill,
        val operation: AgentSkillOperation,
    ) : AgentSkillsCommand

    data class ResolveSession(
        val request: AgentSkillConversationRequest,
    ) : AgentSkillsCommand

    /**
     * Third-party paging pairs its cursor with a sync status, while managed paging takes only a
     * cursor.
     */
    data class LoadMoreThirdParty(
        val status: AgentSkillSyncStatus,
        val cursor: String,
    ) : AgentSkillsCommand
    data class LoadMoreManaged(val cursor: String) : AgentSkillsCommand
}
