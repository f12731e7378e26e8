/*
 * Declares the closed set of commands for an agent profile store, each either a payload-free
 * object or a data class carrying the ids, profile, model or file it needs. Being sealed, it lets
 * a `when` over commands be exhaustive without an else branch.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentModelOption
import com.elroren.domain.device.AgentProfile

sealed interface AgentProfileStoreCommand {
    /**
     * Load and LoadCached are single instances, so they take no arguments and equal only
     * themselves.
     */
    data object Load : AgentProfileStoreCommand
    data object LoadCached : AgentProfileStoreCommand
    data class Recover(val state: AgentProfileRecoveryState) : AgentProfileStoreCommand
    data class Reconnect(val profile: AgentProfile) : AgentProfileStoreCommand
    data class LoadModelAccess(val model: AgentModelOption) : AgentProfileStoreCommand
    data class CheckReconnect(val agentId: String) : AgentProfileStoreCommand
    /**
     * Data-class commands compare by value, so two built from equal fields are equal.
     */
    data class SelectModel(
        val profile: AgentProfile,
        val config: AgentModelConfig,
        val model: AgentModelOption,
    ) : AgentProfileStoreCommand
    data class SetPermissionMode(
        val agentId: String,
        val sessionId: String,
        val mode: String,
    ) : AgentProfileStoreCommand
    /**
     * Carries both the new checked value and the previous one.
     */
    data class UpdatePinned(
        val sessionId: String,
        val checked: Boolean,
        val previous: Boolean,
    ) : AgentProfileStoreCommand
    data class UpdateAvatar(
        val profile: AgentProfile,
        val file: AgentAvatarFile,
    ) : AgentProfileStoreCommand
    data class RunDangerousOperation(
        val profile: AgentProfile,
        val operation: AgentProfileDangerousOperation,
    ) : AgentProfileStoreCommand
    data class Delete(
        val profile: AgentProfile,
        val currentUserId: String,
        val confirmation: String,
    ) : AgentProfileStoreCommand
}
