/*
 * Declares the suspendable operations for creating agents and following up on them, each returning
 * its outcome wrapped in a Result.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentCreationStatus
import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.device.CreatedAgent
import com.elroren.domain.device.LocalAgentCreateItem
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.file.DriveCreationBinding

interface NewAgentCreationActor {
    suspend fun createCloudAgent(
        name: String,
        framework: NewAgentFramework,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent>

    suspend fun createTemplateAgent(
        name: String,
        templateId: String,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?,
    ): Result<CreatedAgent>

    /**
     * Creates several local agents in one call from a pair code; targetDeviceId defaults to null,
     * so callers may leave it out.
     */
    suspend fun createLocalAgents(
        pairCode: String,
        agents: List<LocalAgentCreateItem>,
        targetDeviceId: String? = null,
    ): Result<List<CreatedAgent>>

    suspend fun getCreationStatuses(agentIds: List<String>): Result<List<AgentCreationStatus>>

    /**
     * A success may still hold null.
     */
    suspend fun getMainSessionId(agent: CreatedAgent): Result<String?>

    suspend fun refreshConversations(): Result<Unit>

    /**
     * By default does nothing and succeeds, so implementers override it only when they need extra
     * work.
     */
    suspend fun postProcessCreatedAgent(
        agent: CreatedAgent,
        description: String?,
    ): Result<Unit> = Result.success(Unit)
}
