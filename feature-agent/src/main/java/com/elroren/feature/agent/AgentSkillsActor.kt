package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.AgentSkillSyncStatus
import com.elroren.domain.skill.SkillActivationResult

interface AgentSkillsActor {
    /**
     * Returns null unless overridden, so callers must handle having no immediate snapshot.
     */
    fun current(config: AgentSkillsStoreConfig): AgentSkillsLoadData? = null

    suspend fun load(config: AgentSkillsStoreConfig): Result<AgentSkillsLoadData>

    suspend fun loadManaged(
        config: AgentSkillsStoreConfig,
        cursor: String,
    ): Result<AgentSkillPage>

    suspend fun loadThirdParty(
        agentId: String,
        status: AgentSkillSyncStatus,
        cursor: String,
    ): Result<AgentSkillSyncPage>

    /**
     * Returns its own result type rather than Result, so reconnect failures are not thrown.
     */
    suspend fun reconnect(
        agentId: String,
        mode: AgentSkillsReconnectMode,
    ): AgentSkillsReconnectResult

    /**
     * The status may be null even on success.
     */
    suspend fun refreshStatus(agentId: String): Result<AgentProfileStatus?>

    suspend fun resolveSession(agentId: String): Result<String>

    suspend fun runOperation(
        agentId: String,
        skillId: String,
        operation: AgentSkillOperation,
    ): Result<Unit>

    /**
     * Continuation is nullable, so a first attempt passes null.
     */
    suspend fun setEnabled(
        agentId: String,
        skillId: String,
        enabled: Boolean,
        continuation: AgentSkillActivationContinuation?,
    ): Result<SkillActivationResult>

    suspend fun sync(
        agentId: String,
        skillIds: List<String>,
    ): Result<Unit>
}
