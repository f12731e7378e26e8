/*
 * Tests OnboardingReducer as pure functions. Each call takes a state and returns a result whose
 * state, and sometimes effects, are compared directly, with no store, repository or coroutines
 * involved. The shared picker fixture sets up the selection limits that the toggle and completion
 * cases exercise.
 */
package com.elroren.feature.onboarding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingReducerTest {
    private val mode = OnboardingMode("u1", 1L)
    /**
     * maxSelected is 1 and only the required coder is selected, so adding a single optional agent
     * already goes over the limit.
     */
    private val picker = OnboardingUiState(
        mode = mode,
        stage = OnboardingStage.AgentPicker,
        candidateState = OnboardingCandidateState.Content(
            listOf("coder", "writer", "analyst").map { OnboardingFlowTest.candidate(it, required = it == "coder") },
        ),
        selectedAgentIds = setOf("coder"),
        requiredAgentIds = setOf("coder"),
        maxSelected = 1,
    )

    @Test
    fun nicknameMustBeTwoToTwentyCharactersAfterTrimming() {
        val name = OnboardingUiState(mode = mode, stage = OnboardingStage.Name)
        fun continueWith(input: String) = OnboardingReducer.continueWithNickname(name.copy(nicknameInput = input)).state
        // " a " trims to one character and is rejected. 21 characters are rejected, while exactly
        // 20 are accepted and move to AgentPicker.
        assertNotNull(continueWith(" a ").nicknameError)
        assertNotNull(continueWith("x".repeat(21)).nicknameError)
        assertEquals("ab", continueWith(" ab ").nickname)
        assertEquals(OnboardingStage.AgentPicker, continueWith("x".repeat(20)).stage)
        // Outside the name step the input is ignored.
        val typedInPicker = picker.copy(nicknameInput = "ab")
        assertEquals(typedInPicker, OnboardingReducer.continueWithNickname(typedInPicker).state)
        // Typing clears an earlier error.
        assertNull(OnboardingReducer.nicknameChanged(name.copy(nicknameError = "e"), "abc").nicknameError)
    }

    @Test
    fun togglingKeepsRequiredAgentsAndRefusesPastTheLimitWithAMessage() {
        // Toggling the required agent, or an id that is not among the candidates, returns the
        // state unchanged.
        assertEquals(picker, OnboardingReducer.toggleAgent(picker, "coder").state)
        assertEquals(picker, OnboardingReducer.toggleAgent(picker, "unknown").state)
        // One optional agent over maxSelected is allowed as a temporary seat; a second is refused.
        val added = OnboardingReducer.toggleAgent(picker, "writer").state
        assertEquals(setOf("coder", "writer"), added.selectedAgentIds)
        val refused = OnboardingReducer.toggleAgent(added, "analyst")
        assertEquals(added.selectedAgentIds, refused.state.selectedAgentIds)
        // A refused toggle raises upgradeFeedbackNonce by exactly one and emits exactly one
        // ShowMessage effect.
        assertEquals(added.upgradeFeedbackNonce + 1, refused.state.upgradeFeedbackNonce)
        assertTrue(refused.effects.single() is OnboardingEffect.ShowMessage)
        // Toggling an optional agent that is already selected removes it, which frees the
        // temporary seat.
        assertEquals(setOf("coder"), OnboardingReducer.toggleAgent(added, "writer").state.selectedAgentIds)
    }

    @Test
    fun completionNeedsAnAllowedSelectionAndRunsOnce() {
        assertTrue(OnboardingReducer.requestCompletion(picker).state.completing)
        // On the picker stage, an empty selection cannot complete.
        assertFalse(OnboardingReducer.requestCompletion(picker.copy(selectedAgentIds = emptySet())).state.completing)
        // A temporary seat (over the limit with an optional agent) asks for the upgrade instead.
        val overLimit = OnboardingReducer.requestCompletion(picker.copy(selectedAgentIds = setOf("coder", "writer")))
        assertFalse(overLimit.state.completing)
        assertTrue(overLimit.effects.single() is OnboardingEffect.ShowMessage)
        // On OldUpgrade, completion goes ahead even with nothing selected. On the Name stage it
        // never starts.
        assertTrue(OnboardingReducer.requestCompletion(picker.copy(stage = OnboardingStage.OldUpgrade, selectedAgentIds = emptySet())).state.completing)
        assertFalse(OnboardingReducer.requestCompletion(picker.copy(stage = OnboardingStage.Name)).state.completing)
        val completing = picker.copy(completing = true)
        // A state that is already completing comes back unchanged, so a repeated Complete does not
        // start a second run.
        assertEquals(completing, OnboardingReducer.requestCompletion(completing).state)
    }
}
