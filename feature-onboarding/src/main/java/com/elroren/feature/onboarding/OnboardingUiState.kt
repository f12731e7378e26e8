/*
 * Holds the whole onboarding screen as one immutable value. Each change produces a new copy. The
 * derived properties are recomputed from the selected ids, the required ids and maxSelected, so
 * they never go stale.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.InitialOnboardingContent

data class OnboardingUiState(
    val mode: OnboardingMode,
    val stage: OnboardingStage,
    val content: InitialOnboardingContent = InitialOnboardingContent.default,
    val agentCount: Long? = null,
    val nicknameInput: String = "",
    val nickname: String? = null,
    val nicknameError: String? = null,
    val candidateState: OnboardingCandidateState = OnboardingCandidateState.Idle,
    val selectedAgentIds: Set<String> = emptySet(),
    val requiredAgentIds: Set<String> = emptySet(),
    val maxSelected: Int = 0,
    val candidateRevision: Long = 0L,
    val candidateRefreshing: Boolean = false,
    val completing: Boolean = false,
    val upgradeFeedbackNonce: Long = 0L,
) {
    /**
     * Counts distinct ids, since the selection is a set.
     */
    val selectedCount: Int get() = selectedAgentIds.size

    // Over the selection limit while at least one non-required agent is selected.
    val usesTemporarySeat: Boolean get() = selectedCount > maxSelected &&
        selectedAgentIds.any { it !in requiredAgentIds }
    val showUpgradeEntry: Boolean get() = usesTemporarySeat
    /**
     * Completion needs loaded candidates, a non-empty selection, no temporary seat, and no
     * completion already running.
     */
    val canComplete: Boolean
        get() = candidateState is OnboardingCandidateState.Content &&
            selectedAgentIds.isNotEmpty() &&
            !usesTemporarySeat &&
            !completing
}
