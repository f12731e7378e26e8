/*
 * Lists every command the new-agent feature can issue: loading templates, quota and plan,
 * generating cloud or template names, checking submission quota, validating names and submissions,
 * and starting, stopping or checking pair-code polling. Because the interface is sealed, a Kotlin
 * `when` over these commands can be exhaustive without an else branch.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.NewAgentFramework

/**
 * Commands without input are data objects, so each one is a single shared instance. Commands that
 * need input are data classes, so two of them are equal when all their fields are equal.
 */
sealed interface NewAgentStoreCommand {
    data object LoadTemplates : NewAgentStoreCommand
    data object LoadQuota : NewAgentStoreCommand
    data object LoadPlan : NewAgentStoreCommand
    data class GenerateCloudName(
        val frameworkId: String,
        val framework: NewAgentFramework,
        val fallbackName: String,
    ) : NewAgentStoreCommand
    data class GenerateTemplateName(
        val templateId: String,
        val fallbackName: String,
    ) : NewAgentStoreCommand
    data class CheckSubmissionQuota(
        val submission: NewAgentCreationSubmission,
    ) : NewAgentStoreCommand
    data class ValidateName(
        val target: String,
        val name: String,
    ) : NewAgentStoreCommand
    data class ValidateSubmission(
        val submission: NewAgentCreationSubmission,
    ) : NewAgentStoreCommand
    data class ValidateLocalName(
        val request: LocalRuntimeNameValidationRequest,
    ) : NewAgentStoreCommand
    data class RefreshLocalName(
        val request: LocalRuntimeNameRefreshRequest,
    ) : NewAgentStoreCommand
    data object GeneratePairCode : NewAgentStoreCommand
    data object CheckPairOnce : NewAgentStoreCommand
    data class RunPairPolling(val manualFirst: Boolean) : NewAgentStoreCommand
    data object StopPairPolling : NewAgentStoreCommand
}
