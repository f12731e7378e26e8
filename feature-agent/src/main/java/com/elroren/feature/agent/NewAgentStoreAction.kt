/*
 * Names, as data, each outcome the new-agent flow can report: plan, quota and template loads, name
 * checks and generation, pairing and submission checks. Most variants carry the payload or error
 * message of that outcome.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentPairResult
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.AgentPairCode
import com.elroren.domain.device.AgentTemplate

/**
 * Being sealed, all implementations must sit in this module and package, so a `when` over these
 * actions can be exhaustive.
 */
sealed interface NewAgentStoreAction {
    /**
     * As a data object it has one shared instance and no payload.
     */
    data object PairTimedOut : NewAgentStoreAction
    data class PlanLoaded(val isFreePlan: Boolean) : NewAgentStoreAction
    data class QuotaLoaded(val quota: AgentCreationQuota) : NewAgentStoreAction
    data class QuotaFailed(val message: String) : NewAgentStoreAction
    data class TemplatesLoaded(val templates: List<AgentTemplate>) : NewAgentStoreAction
    data class TemplatesFailed(val message: String) : NewAgentStoreAction
    data class QuotaCheckFailed(val submission: NewAgentCreationSubmission) : NewAgentStoreAction
    data class QuotaGateFailed(val message: String) : NewAgentStoreAction
    /**
     * The checked name travels with its nullable validation, so a result can be matched to the
     * name it belongs to.
     */
    data class NameValidated(val target: String, val validation: AgentNameValidation?) : NewAgentStoreAction
    data class NameGenerated(val result: NewAgentGeneratedName) : NewAgentStoreAction
    data class LocalNameValidated(
        val request: LocalRuntimeNameValidationRequest,
        val validation: AgentNameValidation?
    ) : NewAgentStoreAction
    data class PairChecking(val manual: Boolean) : NewAgentStoreAction
    /**
     * Kotlin `Result` lets success and failure of a pair check share one action.
     */
    data class PairChecked(val result: Result<AgentPairResult>, val manual: Boolean) : NewAgentStoreAction
    data class PairCodeGenerated(val pairCode: AgentPairCode) : NewAgentStoreAction
    data class PairCodeFailed(val message: String) : NewAgentStoreAction
    data class SubmissionValidated(
        val submission: NewAgentCreationSubmission,
        val errorMessage: String?
    ) : NewAgentStoreAction
    data class SubmissionQuotaChecked(
        val submission: NewAgentCreationSubmission,
        val quota: AgentCreationQuota
    ) : NewAgentStoreAction
    /**
     * The refresh request is kept beside the nullable generated name it produced.
     */
    data class LocalNameRefreshed(
        val request: LocalRuntimeNameRefreshRequest,
        val generatedName: String?
    ) : NewAgentStoreAction
}
