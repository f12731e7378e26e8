package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.OnboardingAgentCandidate
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.DiagnosticStateEncoder

/**
 * Drops every failure, and reportFailure returns without suspending.
 */
internal val NoopOnboardingContentDiagnosticReporter = object : OnboardingContentDiagnosticReporter {
    override suspend fun reportFailure(reason: Throwable) = Unit
}

/** The finish action the onboarding store runs through the action execution contract. */
internal val OnboardingFinishAction = ActionDescriptor(
    "onboarding",
    "global_onboarding",
    "finish",
    "initial_onboarding",
)

/** Before status resolves, the store shows nothing and back stays blocked. */
internal fun initialState(mode: OnboardingMode): OnboardingUiState =
    OnboardingUiState(mode = mode, stage = OnboardingStage.Resolving)

/** The agent candidates of the picker: not asked for yet, loading, failed or loaded. */
sealed interface OnboardingCandidateState {
    data object Idle : OnboardingCandidateState

    data object Loading : OnboardingCandidateState

    data object Failure : OnboardingCandidateState

    data class Content(val agents: List<OnboardingAgentCandidate>) : OnboardingCandidateState
}

/** One-off events the onboarding screen handles: messages, the upgrade page, hiding, finishing. */
sealed interface OnboardingEffect {
    data class ShowMessage(val kind: OnboardingMessageKind, val text: String) : OnboardingEffect

    data object OpenUpgrade : OnboardingEffect

    data class ResolvedHidden(val mode: OnboardingMode) : OnboardingEffect

    data class Finished(val mode: OnboardingMode) : OnboardingEffect
}

/** Names and flags of the onboarding state for transition diagnostics. */
object OnboardingDiagnosticEncoder : DiagnosticStateEncoder<OnboardingUiState, String> {
    override fun stateName(state: OnboardingUiState): String = state.stage.name.lowercase()

    override fun eventName(event: String): String = event

    override fun flags(state: OnboardingUiState): Map<String, String> =
        mapOf(
            "candidates" to (state.candidateState::class.simpleName ?: "").lowercase(),
            "selected" to state.selectedCount.toString(),
            "completing" to state.completing.toString(),
        )
}

/** One-off events of the project migration banner. */
sealed interface ProjectMigrationOnboardingEffect {
    data class ShowError(val message: String) : ProjectMigrationOnboardingEffect
}
