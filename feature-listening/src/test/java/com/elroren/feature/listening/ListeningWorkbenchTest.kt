/*
 * Drives DefaultListeningWorkbenchActor through a real ListeningWorkbenchStore, using in-memory
 * fakes for the history and minute repositories. The History fake owns a mutable list: a delete
 * removes entries from it, and each load returns a copy of it. Each test builds its store with the
 * store helper, dispatches an intent, runs the scheduler until idle, and then checks the
 * repository calls, the state and the collected effects. Repositories that a test must not touch
 * throw if they are called.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningHistoryPage
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningHistoryStatus
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ListeningWorkbenchTest {
    /**
     * Ids are derived from the argument, so record("1") has minuteId "m-1" and meetingId "91"; the
     * second test asserts both values.
     */
    private fun record(id: String) = ListeningHistoryRecord(
        recordId = id, minuteId = "m-$id", meetingId = "9$id", title = "周会 $id", displayTimeText = "",
        startedAtMillis = 0L, agent = ListeningAgent("claw-1", "纪要助手"), status = ListeningHistoryStatus.Ready,
    )

    private class History(vararg records: ListeningHistoryRecord) : ListeningHistoryRepository {
        val records = records.toMutableList()
        // The cursor is ignored and every call returns the whole list. toList copies it, so a
        // later delete does not change a page already returned.
        override suspend fun loadRecords(cursor: String?) = Result.success(ListeningHistoryPage(records.toList()))
        // Removal runs inside also, before the success result is returned; deleting an id that is
        // not in the list succeeds and changes nothing.
        override suspend fun deleteRecord(recordId: String) = Result.success(Unit).also { records.removeAll { it.recordId == recordId } }
    }

    private fun TestScope.store(history: History, minutes: ListeningMinuteRepository, effects: MutableList<ListeningWorkbenchEffect>): ListeningWorkbenchStore {
        val actor = DefaultListeningWorkbenchActor(
            historyRepository = history,
            agentRepository = object : ListeningWorkbenchAgentRepository {
                // error throws IllegalStateException, so any call to this repository breaks the
                // test's expectations.
                override suspend fun loadAgents(forceRefresh: Boolean) = error("unasked")
            },
            minuteRepository = minutes,
            commerceRepository = object : ListeningCommerceRepository {
                override suspend fun loadSnapshot(force: Boolean) = error("unasked")
            },
        )
        val store = ListeningWorkbenchStore(this, actor)
        // The collector starts at once on an unconfined dispatcher, so it catches effects sent
        // before the test's first advanceUntilIdle. backgroundScope cancels it when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        // Lets the store's initial history load finish, so the state already holds both records
        // when the first assertion runs.
        advanceUntilIdle()
        return store
    }

    @Test
    fun deletingAMinuteFromTheHistoryRemovesItAndReloadsTheList() = runTest {
        val history = History(record("1"), record("2"))
        val effects = mutableListOf<ListeningWorkbenchEffect>()
        val store = store(history, object : ListeningMinuteRepository {
            override suspend fun loadMinute(request: ListeningMinuteLoadRequest) = error("unasked")
        }, effects)
        assertEquals(listOf("1", "2"), store.state.value.records.map { it.recordId })

        store.dispatch(ListeningWorkbenchIntent.DeleteRecord("1"))
        advanceUntilIdle()
        // The fake's own list shows that the delete reached the repository, while the next line
        // shows that the store reloaded afterwards.
        assertEquals(listOf("2"), history.records.map { it.recordId })
        assertEquals(listOf("2"), store.state.value.records.map { it.recordId })
        // Once the delete completes, the in-progress marker must be cleared.
        assertEquals(null, store.state.value.deletingRecordId)
        assertTrue(effects.contains(ListeningWorkbenchEffect.DeleteSucceeded))
        store.close()
    }

    @Test
    fun openingAMinuteFromTheHistoryLoadsItForItsRecord() = runTest {
        val requests = mutableListOf<ListeningMinuteLoadRequest>()
        val effects = mutableListOf<ListeningWorkbenchEffect>()
        val minutes = object : ListeningMinuteRepository {
            override suspend fun loadMinute(request: ListeningMinuteLoadRequest): Result<ListeningMinute> {
                requests += request
                return Result.success(ListeningMinute(request.minuteId, request.meetingId, status = ListeningMinuteStatus.Ready, title = "周会 1"))
            }
        }
        val store = store(History(record("1")), minutes, effects)

        // The record is taken from the loaded state, so the request is built from what the store
        // itself holds.
        store.dispatch(ListeningWorkbenchIntent.LoadMinute(store.state.value.records.single()))
        advanceUntilIdle()
        assertEquals("m-1", requests.single().minuteId)
        val opened = effects.filterIsInstance<ListeningWorkbenchEffect.MinuteLoaded>().single()
        // "91" comes from record("1") through the request and the fake's echo of
        // request.meetingId.
        assertEquals("91", opened.minute.meetingId)
        // The fake minute has no agent, so this name can only come from the record's agent.
        assertEquals("纪要助手", opened.agentName)
        assertEquals(null, store.state.value.loadingMinuteRecordId)
        store.close()
    }
}
