/*
 * Pure state transitions for the onboarding flow. Each function takes the current
 * OnboardingUiState and returns a new state, or an OnboardingTransition holding a state and
 * sometimes a ShowMessage effect. Most functions check the stage first and return the state
 * unchanged when the action does not apply, so out-of-order intents are ignored. The flow moves
 * from Name to AgentPicker, where agents are toggled, and completion sets the completing flag.
 */
package com.elroren.feature.onboarding

import kotlin.math.max

internal object OnboardingReducer {
    /**
     * Every edit clears nicknameError, so a stale validation message disappears as soon as the
     * user types.
     */
    fun nicknameChanged(
        state: OnboardingUiState,
        value: String,
    ): OnboardingUiState = state.copy(nicknameInput = value, nicknameError = null)

    fun continueWithNickname(state: OnboardingUiState): OnboardingTransition {
        if (state.stage != OnboardingStage.Name) return OnboardingTransition(state)
        // Validation and the stored nickname both use the trimmed text. For example, "  a  " has
        // length 1, so it is rejected and the stage stays at Name.
        val value = state.nicknameInput.trim()
        if (value.length !in MinimumNicknameLength..MaximumNicknameLength) {
            return OnboardingTransition(state.copy(nicknameError = NicknameErrorText))
        }
        // Entering AgentPicker marks the candidates as Loading. skipNickname does the same but
        // stores a null nickname.
        return OnboardingTransition(
            state.copy(
                stage = OnboardingStage.AgentPicker,
                nickname = value,
                nicknameError = null,
                candidateState = OnboardingCandidateState.Loading,
            ),
        )
    }

    fun skipNickname(state: OnboardingUiState): OnboardingTransition {
        if (state.stage != OnboardingStage.Name) return OnboardingTransition(state)
        return OnboardingTransition(
            state.copy(
                stage = OnboardingStage.AgentPicker,
                nickname = null,
                nicknameError = null,
                candidateState = OnboardingCandidateState.Loading,
            ),
        )
    }

    fun toggleAgent(
        state: OnboardingUiState,
        id: String,
    ): OnboardingTransition {
        // Toggling is ignored outside AgentPicker, before candidates are Content, for ids that are
        // not among the loaded agents, and for required agents, which can never be deselected.
        if (state.stage != OnboardingStage.AgentPicker) return OnboardingTransition(state)
        val candidateState = state.candidateState as? OnboardingCandidateState.Content
            ?: return OnboardingTransition(state)
        if (candidateState.agents.none { it.id == id }) return OnboardingTransition(state)
        if (id in state.requiredAgentIds) return OnboardingTransition(state)

        // Deselecting is never limited.
        if (id in state.selectedAgentIds) {
            return OnboardingTransition(state.copy(selectedAgentIds = state.selectedAgentIds - id))
        }
        // With maxSelected 3 and 2 required ids, the limit is max(4, 2) = 4. With maxSelected 1
        // and 3 required ids, it is 3. The limit never falls below the required count.
        val effectiveMaximum = max(state.maxSelected + 1, state.requiredAgentIds.size)
        if (state.selectedCount >= effectiveMaximum) {
            // Incrementing upgradeFeedbackNonce makes each rejected attempt a distinct state, and
            // the limit message is sent alongside it.
            return OnboardingTransition(
                state.copy(
                    upgradeFeedbackNonce = state.upgradeFeedbackNonce + 1,
                ),
                listOf(OnboardingEffect.ShowMessage(OnboardingMessageKind.Text, SelectionLimitText)),
            )
        }
        return OnboardingTransition(state.copy(selectedAgentIds = state.selectedAgentIds + id))
    }

    fun requestCompletion(state: OnboardingUiState): OnboardingTransition {
        // When completing is already set, a repeated request returns the state unchanged.
        if (state.completing) return OnboardingTransition(state)
        if (state.stage == OnboardingStage.AgentPicker) {
            if (state.selectedAgentIds.isEmpty()) return OnboardingTransition(state)
            // Even with at least one selection, a temporary seat blocks completion and shows the
            // limit message instead.
            if (state.usesTemporarySeat) {
                return OnboardingTransition(
                    state.copy(
                        upgradeFeedbackNonce = state.upgradeFeedbackNonce + 1,
                    ),
                    listOf(OnboardingEffect.ShowMessage(OnboardingMessageKind.Text, SelectionLimitText)),
                )
            }
        } else if (state.stage != OnboardingStage.OldUpgrade) {
            return OnboardingTransition(state)
        }
        return OnboardingTransition(
            state.copy(
                completing = true,
            ),
        )
    }

    private const val MinimumNicknameLength = 2
    private const val MaximumNicknameLength = 20
    private const val NicknameErrorText = "昵称长度必须在2-20个字符之间"
    private const val SelectionLimitText = "已超出 Agent 选择上限"
}
