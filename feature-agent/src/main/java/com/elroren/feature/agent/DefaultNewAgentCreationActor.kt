/*
 * Creates agents by handing each step to DeviceRepository and returning its Result unchanged.
 * There are two exceptions: conversation refresh runs an injected suspend function, and the main
 * session lookup turns a null id into a failure. A caller can create template, cloud or local
 * agents, poll their creation statuses by id, refresh conversations, fetch a main session id and
 * generate an avatar. The class holds no state of its own and enforces no order between these
 * calls.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentCreationStatus
import com.elroren.domain.device.AgentExtensions
import com.elroren.domain.device.CreatedAgent
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.LocalAgentCreateItem
import com.elroren.domain.device.NewAgentFramework
import com.elroren.domain.file.DriveCreationBinding

class DefaultNewAgentCreationActor(
    private val deviceRepository: DeviceRepository,
    private val refreshConversations: suspend () -> Result<Unit>
) : NewAgentCreationActor {
    override suspend fun createTemplateAgent(
        name: String,
        templateId: String,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?
    ): Result<CreatedAgent> {
        return deviceRepository.createTemplateAgent(
            name = name,
            templateId = templateId,
            description = description,
            driveBinding = driveBinding,
            extensions = extensions
        )
    }

    override suspend fun createCloudAgent(
        name: String,
        framework: NewAgentFramework,
        description: String?,
        driveBinding: DriveCreationBinding?,
        extensions: AgentExtensions?
    ): Result<CreatedAgent> {
        return deviceRepository.createCloudAgent(
            name = name,
            framework = framework,
            description = description,
            driveBinding = driveBinding,
            extensions = extensions
        )
    }

    override suspend fun createLocalAgents(
        pairCode: String,
        agents: List<LocalAgentCreateItem>,
        targetDeviceId: String?
    ): Result<List<CreatedAgent>> {
        return deviceRepository.createLocalAgents(pairCode, agents, targetDeviceId)
    }

    override suspend fun getCreationStatuses(agentIds: List<String>): Result<List<AgentCreationStatus>> {
        return deviceRepository.getAgentCreationStatuses(agentIds)
    }

    /**
     * Calling invoke() on the name resolves to the constructor property, so this runs the injected
     * function rather than recursing into this method.
     */
    override suspend fun refreshConversations(): Result<Unit> = refreshConversations.invoke()

    override suspend fun getMainSessionId(agent: CreatedAgent): Result<String> {
        // A successful null id becomes a failed Result carrying IllegalStateException, and a
        // repository failure passes through. For example, success(null) becomes a failure, while
        // success("s1") stays success("s1").
        return deviceRepository.getAgentMainSessionId(agent.id).mapCatching(::checkNotNull)
    }

    override suspend fun postProcessCreatedAgent(
        agent: CreatedAgent,
        description: String?
    ): Result<Unit> {
        // The avatar is built from the created agent's id and name plus the caller's description,
        // which may be null.
        return deviceRepository.generateAndUpdateAgentAvatar(
            agent.id,
            agent.name,
            description
        )
    }
}
