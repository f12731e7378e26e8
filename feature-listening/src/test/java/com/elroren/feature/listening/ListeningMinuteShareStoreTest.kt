/*
 * Checks ListeningMinuteShareStore against an in-memory repository that offers one agent target
 * and records each share request it receives. The store runs in the test's scope and reads the
 * minute through a lambda. Effects are collected from the start in backgroundScope on an
 * unconfined dispatcher, so none emitted during confirm are missed, and that collector is
 * cancelled when the test ends.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteShareRepository
import com.elroren.domain.listening.ListeningMinuteShareRequest
import com.elroren.domain.listening.ListeningMinuteShareResult
import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.domain.listening.ListeningMinuteShareTargetKind
import com.elroren.domain.listening.ListeningMinuteShareTargetPage
import com.elroren.domain.listening.ListeningMinuteStatus
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ListeningMinuteShareStoreTest {
    /**
     * The target's agentId "claw-1" matches the minute's agentId, which makes it the minute's own
     * agent.
     */
    private val agent = ListeningMinuteShareTarget("t1", ListeningMinuteShareTargetKind.Agent, "纪要助手", "", agentId = "claw-1")
    private val requests = mutableListOf<ListeningMinuteShareRequest>()
    private val repository = object : ListeningMinuteShareRepository {
        override suspend fun listTargets(limit: Int, offset: String?) = Result.success(ListeningMinuteShareTargetPage(listOf(agent), hasMore = false))
        override suspend fun share(request: ListeningMinuteShareRequest) =
            Result.success(ListeningMinuteShareResult("s9", "c1", referenceMessageSent = true)).also { requests += request }
    }

    @Test
    fun sharingAMinuteToItsOwnAgentSendsItIntoTheMinutesSessionAndClosesThePanel() = runTest {
        val minute = ListeningMinute("m1", "91", agentId = "claw-1", carrierSessionId = "s1", status = ListeningMinuteStatus.Ready, title = "周会")
        val store = ListeningMinuteShareStore(this, repository) { minute }
        val effects = mutableListOf<ListeningMinuteShareEffect>()
        // UnconfinedTestDispatcher starts collecting at once, before open is called.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }

        store.open(ListeningMinuteSharePurpose.Share, draft = "请看")
        advanceUntilIdle()
        store.selectTarget(store.state.value.targets.single())
        store.confirm()
        advanceUntilIdle()

        // The request carries the minute's meeting id "91" and its title. The minute's
        // carrierSessionId "s1" is passed as preferredSessionId, and the draft is passed as
        // extraMessage.
        assertEquals(ListeningMinuteShareRequest(agent, "91", "周会", preferredSessionId = "s1", extraMessage = "请看"), requests.single())
        assertEquals(listOf(ListeningMinuteShareEffect.Success("已发送给纪要助手")), effects)
        // After a successful share, the panel is no longer visible.
        assertFalse(store.state.value.visible)
        store.close()
    }
}
