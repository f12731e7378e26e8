package com.elroren.feature.agent

import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentProfile

interface AgentProfileActor {
    suspend fun load(agentId: String): Result<AgentProfileLoadData>

    /**
     * Unlike load, returns data directly with no Result, so failure cannot be reported through the
     * return value.
     */
    suspend fun loadCached(agentId: String): AgentProfileLoadData

    suspend fun loadProfile(agentId: String): Result<AgentProfile>

    /**
     * Default builds the request locally with no I/O; implementers may override it.
     */
    suspend fun loadModelAccess(model: AgentModelOption): UpgradeDialogRequest {
        return agentModelAccessUpgradeRequest(model)
    }

    suspend fun updatePinned(
        sessionId: String,
        checked: Boolean,
    ): Result<Unit>

    suspend fun updateAvatar(
        profile: AgentProfile,
        file: AgentAvatarFile,
    ): AgentProfileAvatarResult

    suspend fun selectModel(
        profile: AgentProfile,
        config: AgentModelConfig,
        model: AgentModelOption,
    ): AgentProfileModelSelectionResult

    suspend fun reconnect(agentId: String): Result<String>

    suspend fun setPermissionMode(
        agentId: String,
        sessionId: String,
        mode: String,
    ): Result<String>

    suspend fun runDangerousOperation(operation: AgentProfileDangerousOperation): Result<Unit>

    suspend fun delete(
        profile: AgentProfile,
        currentUserId: String,
        confirmation: String,
    ): AgentDeleteSubmission

    suspend fun recover(
        agentId: String,
        state: AgentProfileRecoveryState,
    ): AgentProfileRecoveryRefresh

    /**
     * Not suspending: must return an Updated refresh synchronously from the given profile.
     */
    fun observeProfile(profile: AgentProfile): AgentProfileRecoveryRefresh.Updated
}
