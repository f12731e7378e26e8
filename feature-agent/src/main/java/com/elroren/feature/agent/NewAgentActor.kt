/*
 * Declares the suspending operations a new-agent flow calls: loading templates, plan and quota,
 * generating and validating names, and pairing. Every member except loadIsFreePlan wraps its
 * answer in a Result.
 */
package com.elroren.feature.agent

import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.AgentPairCode
import com.elroren.domain.device.AgentPairResult
import com.elroren.domain.device.AgentTemplate
import com.elroren.domain.device.NewAgentFramework

interface NewAgentActor {
    suspend fun loadTemplates(): Result<List<AgentTemplate>>
    /**
     * Unlike its siblings, returns a bare Boolean instead of a Result.
     */
    suspend fun loadIsFreePlan(): Boolean
    suspend fun generateCloudName(framework: NewAgentFramework): Result<String>
    suspend fun generateLocalName(framework: NewAgentFramework): Result<String>
    /**
     * Success may still carry a null name, unlike the cloud and local generators.
     */
    suspend fun generateTemplateName(templateId: String): Result<String?>
    suspend fun validateName(name: String): Result<AgentNameValidation>
    suspend fun loadQuota(): Result<AgentCreationQuota>
    suspend fun generatePairCode(): Result<AgentPairCode>
    /**
     * Takes the pair code as a plain String, not an AgentPairCode.
     */
    suspend fun getPairResult(pairCode: String): Result<AgentPairResult>
}
