/*
 * Implements NewAgentActor by forwarding each call to one repository and holding no state, so
 * calls may come in any order. Results pass through unchanged except that the free-plan check
 * drops errors, the template id is rewritten and a null pair result fails.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.AgentPairCode
import com.elroren.domain.device.AgentPairResult
import com.elroren.domain.device.AgentTemplate
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.NewAgentFramework

/**
 * Thin delegator over the device and commerce repositories.
 */
internal class DefaultNewAgentActor(
    private val deviceRepository: DeviceRepository,
    private val commerceRepository: CommerceRepository,
) : NewAgentActor {

    override suspend fun loadQuota(): Result<AgentCreationQuota> =
        commerceRepository.getAgentCreationQuota()

    /**
     * A failed summary lookup or a missing flag both give false, so callers cannot tell an error
     * from a paid plan.
     */
    override suspend fun loadIsFreePlan(): Boolean =
        commerceRepository.getSubscriptionSummary().getOrNull()?.isFreePlan == true

    override suspend fun loadTemplates(): Result<List<AgentTemplate>> =
        deviceRepository.getAgentTemplates()

    override suspend fun validateName(name: String): Result<AgentNameValidation> =
        deviceRepository.validateAgentName(name)

    /**
     * For example, "coze-agent-blank" becomes "", while any other id passes through unchanged.
     */
    override suspend fun generateTemplateName(templateId: String): Result<String> =
        // The blank-agent sentinel is sent as an empty template id.
        deviceRepository.generateTemplateAgentName(templateId.takeIf { it != "coze-agent-blank" } ?: "")

    override suspend fun generateCloudName(framework: NewAgentFramework): Result<String> =
        deviceRepository.generateCloudAgentName(framework)

    override suspend fun generateLocalName(framework: NewAgentFramework): Result<String> =
        deviceRepository.generateLocalAgentName(framework)

    override suspend fun generatePairCode(): Result<AgentPairCode> =
        deviceRepository.generateAgentPairCode()

    /**
     * If the lookup succeeds with null, checkNotNull throws IllegalStateException and mapCatching
     * turns it into a failed Result.
     */
    override suspend fun getPairResult(pairCode: String): Result<AgentPairResult> =
        deviceRepository.getAgentPairResult(pairCode).mapCatching(::checkNotNull)
}
