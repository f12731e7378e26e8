/*
 * Drives OnboardingFeatureStore end to end against an in-memory repository fake, checking which
 * stage the status result leads to, what is sent to finish, and how finish failures are handled.
 * Each test builds its stores in the runTest scope, dispatches intents, and calls advanceUntilIdle
 * so the stores' launched work runs before state is read. Effects are collected eagerly in the
 * background so none are missed, and every test closes its stores at the end.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.FinishOnboardingInput
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.OnboardingAgentCandidate
import com.elroren.domain.onboarding.OnboardingAgentCandidates
import com.elroren.domain.onboarding.OnboardingCompletionNetworkException
import com.elroren.domain.onboarding.OnboardingRepository
import com.elroren.domain.onboarding.OnboardingStatus
import com.elroren.domain.onboarding.OnboardingUserType
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OnboardingFlowTest {
    /**
     * The status is a var so it can be replaced. finish records every input in call order and then
     * returns the configured finishResult, which lets a test check both what was sent and how the
     * store reacts to the result.
     */
    private class Repository(
        var status: Result<OnboardingStatus>,
        val finishResult: Result<Unit> = Result.success(Unit),
    ) : OnboardingRepository {
        val finished = mutableListOf<FinishOnboardingInput>()
        override suspend fun getStatus() = status
        /**
         * There are three candidates: coder is required, writer is selected by default and analyst
         * is plain, with maxSelected 2. Together they produce the starting selection of {coder,
         * writer} asserted below.
         */
        override suspend fun listAgentCandidates() = Result.success(
            OnboardingAgentCandidates(
                agents = listOf(candidate("coder", required = true), candidate("writer", default = true), candidate("analyst")),
                maxSelected = 2,
            ),
        )
        override suspend fun getAgentCount() = Result.success(1_000L)
        override suspend fun finish(input: FinishOnboardingInput): Result<Unit> {
            finished += input
            return finishResult
        }
    }

    // Stores run in the test scope (so advanceUntilIdle runs their work) and are closed by each test.
    private fun TestScope.store(repository: Repository) = OnboardingFeatureStore(
        scope = this,
        mode = OnboardingMode(userId = "u1", generation = 1L),
        actor = OnboardingActor(repository),
        loadContent = { Result.success(InitialOnboardingContent.default) },
        countDelay = { awaitCancellation() },
    )

    /**
     * The collector runs on an UnconfinedTestDispatcher that shares the test scheduler, so it
     * subscribes at once, before any intent is dispatched. backgroundScope cancels it when the
     * test ends. The list fills live, so it should be read only after advanceUntilIdle.
     */
    private fun TestScope.effectsOf(store: OnboardingFeatureStore): List<OnboardingEffect> {
        val effects = mutableListOf<OnboardingEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        return effects
    }

    @Test
    fun newUserNamesThemselvesPicksAgentsAndFinishes() = runTest {
        val repository = Repository(Result.success(OnboardingStatus(shouldShow = true, userType = OnboardingUserType.New)))
        val store = store(repository)
        val effects = effectsOf(store)
        advanceUntilIdle()
        assertEquals(OnboardingStage.Name, store.state.value.stage)

        // The padded "  Ada  " reaches finish as "Ada", which shows the nickname is trimmed before
        // it is stored.
        store.dispatch(OnboardingIntent.NicknameChanged("  Ada  "))
        store.dispatch(OnboardingIntent.ContinueWithNickname)
        advanceUntilIdle()
        assertEquals(OnboardingStage.AgentPicker, store.state.value.stage)
        // The required agent and the default one start selected.
        assertEquals(setOf("coder", "writer"), store.state.value.selectedAgentIds)

        store.dispatch(OnboardingIntent.Complete)
        advanceUntilIdle()
        // finish is called exactly once, with the trimmed nickname and the agent ids in the order
        // coder, writer.
        assertEquals(listOf(FinishOnboardingInput("Ada", listOf("coder", "writer"))), repository.finished)
        assertEquals(OnboardingStage.Completed, store.state.value.stage)
        assertTrue(effects.contains(OnboardingEffect.Finished(OnboardingMode("u1", 1L))))
        store.close()
    }

    @Test
    fun statusDecidesWhetherOnboardingShows() = runTest {
        val hidden = store(Repository(Result.success(OnboardingStatus(shouldShow = false, userType = OnboardingUserType.New))))
        val failed = store(Repository(Result.failure(IllegalStateException("offline"))))
        val old = store(Repository(Result.success(OnboardingStatus(shouldShow = true, userType = OnboardingUserType.Old))))
        advanceUntilIdle()
        assertEquals(OnboardingStage.Hidden, hidden.state.value.stage)
        assertEquals(OnboardingStage.Hidden, failed.state.value.stage)
        assertEquals(OnboardingStage.OldUpgrade, old.state.value.stage)
        listOf(hidden, failed, old).forEach { it.close() }
    }

    @Test
    fun networkFailureOnFinishSkipsOnboardingOtherFailuresAllowRetry() = runTest {
        val network = Repository(
            Result.success(OnboardingStatus(shouldShow = true, userType = OnboardingUserType.Old)),
            finishResult = Result.failure(OnboardingCompletionNetworkException(java.io.IOException("offline"))),
        )
        val other = Repository(
            Result.success(OnboardingStatus(shouldShow = true, userType = OnboardingUserType.Old)),
            finishResult = Result.failure(IllegalStateException("boom")),
        )
        val networkStore = store(network)
        val otherStore = store(other)
        advanceUntilIdle()
        // Both stores sit at OldUpgrade here. As the reducer test shows, completion from that
        // stage needs no agent selection.
        networkStore.dispatch(OnboardingIntent.Complete)
        otherStore.dispatch(OnboardingIntent.Complete)
        advanceUntilIdle()
        // A finish failure wrapped in OnboardingCompletionNetworkException hides onboarding. Any
        // other failure keeps the stage at OldUpgrade and resets completing to false, so Complete
        // can be dispatched again.
        assertEquals(OnboardingStage.Hidden, networkStore.state.value.stage)
        assertEquals(OnboardingStage.OldUpgrade, otherStore.state.value.stage)
        assertFalse(otherStore.state.value.completing)
        networkStore.close()
        otherStore.close()
    }

    companion object {
        /**
         * Both test classes use this builder. The name copies the id, and description and
         * avatarUrl are empty.
         */
        fun candidate(id: String, required: Boolean = false, default: Boolean = false) = OnboardingAgentCandidate(
            id = id,
            name = id,
            description = "",
            avatarUrl = "",
            required = required,
            defaultSelected = default,
        )
    }
}
