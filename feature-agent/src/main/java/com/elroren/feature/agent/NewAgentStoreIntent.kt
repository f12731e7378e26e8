/*
 * Defines, as a sealed interface, the actions a new-agent store can be sent. Loading, pairing,
 * copy and reset actions are payload-free data objects, while the targeted actions are data
 * classes carrying runtime or template ids, names or a creation submission. Because the hierarchy
 * is sealed, a `when` over these intents can be exhaustive, so adding a case makes each such
 * handler cover it.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.NewAgentFramework

sealed interface NewAgentStoreIntent {
    data object LoadPlan : NewAgentStoreIntent
    data object LoadQuota : NewAgentStoreIntent
    data object LoadTemplates : NewAgentStoreIntent
    data object GeneratePairCode : NewAgentStoreIntent
    data object CopyLocalCommand : NewAgentStoreIntent
    data object CopyDesktopDownloadLink : NewAgentStoreIntent
    data object LocalCommandCopied : NewAgentStoreIntent
    data object StartPairPolling : NewAgentStoreIntent
    data object StopPairPolling : NewAgentStoreIntent
    data object CheckPairNow : NewAgentStoreIntent
    data object ResetLocalConnection : NewAgentStoreIntent

    /**
     * Data classes compare by field values, so two intents built with equal fields are equal.
     */
    data class ValidateName(
        val target: String,
        val name: String,
    ) : NewAgentStoreIntent

    data class SubmitCreation(
        val submission: NewAgentCreationSubmission,
    ) : NewAgentStoreIntent

    data class GenerateTemplateName(
        val templateId: String,
        val fallbackName: String,
    ) : NewAgentStoreIntent

    data class GenerateCloudName(
        val frameworkId: String,
        val framework: NewAgentFramework,
        val fallbackName: String,
    ) : NewAgentStoreIntent

    data class ToggleLocalRuntime(
        val runtimeId: String,
    ) : NewAgentStoreIntent

    data class RefreshLocalRuntimeName(
        val runtimeId: String,
    ) : NewAgentStoreIntent

    data class EditLocalRuntimeName(
        val runtimeId: String,
        val name: String,
    ) : NewAgentStoreIntent

    data class DetectLocalRuntimes(
        val runtimes: List<LocalRuntimeOption>,
    ) : NewAgentStoreIntent
}
