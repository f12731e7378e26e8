/*
 * Declares the closed set of result messages for the agent skills feature, each a data class
 * bundling the outcome of one finished step such as loading, paging, toggling, syncing or
 * reconnecting. All nine variants carry a nullable errorMessage, so a failed step is reported
 * through the same type as a successful one. Because the interface is sealed, a when over it can
 * be exhaustive without an else branch.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkill
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillActivationResult

sealed interface AgentSkillsAction {
    data class Loaded(
        val data: AgentSkillsLoadData?, val errorMessage: String?, val error: Throwable? = null
    ) : AgentSkillsAction

    /**
     * requestedCursor records which cursor this result answers; both pages default to null, so a
     * result may carry either page, both or neither.
     */
    data class LoadMoreFinished(
        val status: AgentSkillSyncStatus?,
        val requestedCursor: String,
        val managedPage: AgentSkillPage? = null,
        val thirdPartyPage: AgentSkillSyncPage? = null,
        val errorMessage: String? = null
    ) : AgentSkillsAction

    data class OperationFinished(
        val skill: AgentSkill, val operation: AgentSkillOperation, val errorMessage: String?
    ) : AgentSkillsAction

    /**
     * Both checked and previous travel with the result, so the prior switch value stays at hand
     * beside the requested one.
     */
    data class EnabledFinished(
        val skill: AgentSkill,
        val checked: Boolean,
        val previous: Boolean,
        val result: SkillActivationResult?,
        val errorMessage: String?
    ) : AgentSkillsAction

    data class SessionResolved(
        val request: AgentSkillConversationRequest, val sessionId: String?, val errorMessage: String?
    ) : AgentSkillsAction

    data class SyncFinished(val errorMessage: String?) : AgentSkillsAction

    data class StatusRefreshed(
        val status: AgentProfileStatus?, val errorMessage: String?, val showSuccess: Boolean
    ) : AgentSkillsAction

    data class Reconnected(
        val mode: AgentSkillsReconnectMode,
        val command: String?,
        val status: AgentProfileStatus?,
        val errorMessage: String?
    ) : AgentSkillsAction

    data class ReconnectChecked(
        val status: AgentProfileStatus?, val errorMessage: String?
    ) : AgentSkillsAction
}
