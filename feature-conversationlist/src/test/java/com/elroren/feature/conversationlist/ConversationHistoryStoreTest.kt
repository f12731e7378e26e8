/*
 * Tests ConversationHistoryStore against an in-memory repository that serves fixed pages by cursor
 * and records each requested cursor and each successful delete. The first test covers paging,
 * ordering, the end of paging and the Open effect. The second covers a failed delete that keeps
 * the item and a retried delete that removes it.
 */
package com.elroren.feature.conversationlist

import com.elroren.domain.conversation.ConversationHistoryCursor
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.domain.conversation.ConversationHistoryKind
import com.elroren.domain.conversation.ConversationHistoryPage
import com.elroren.domain.conversation.ConversationHistoryPhase
import com.elroren.domain.conversation.ConversationHistoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ConversationHistoryStoreTest {
    /**
     * createdAt 5 is the largest here, yet the first test expects this plan last, so sessions sort
     * ahead of plans whatever their time.
     */
    private val plan = ConversationHistoryItem("p1", "plan", ConversationHistoryKind.Plan, createdAt = 5)
    private val older = ConversationHistoryItem("s1", "older", ConversationHistoryKind.Session, createdAt = 1)
    private val newer = ConversationHistoryItem("s2", "newer", ConversationHistoryKind.Session, createdAt = 2)
    private val next = ConversationHistoryCursor(ConversationHistoryPhase.Plans, offset = "10")

    /**
     * getValue throws for a cursor missing from the map, so any page request the test did not set
     * up fails the test.
     */
    private class Repository(val pages: Map<ConversationHistoryCursor?, ConversationHistoryPage>) : ConversationHistoryRepository {
        val asked = mutableListOf<ConversationHistoryCursor?>()
        val deleted = mutableListOf<ConversationHistoryItem>()
        var failDelete = false
        // The cursor is recorded only after getValue succeeds.
        override suspend fun loadPage(cursor: ConversationHistoryCursor?) = pages.getValue(cursor).also { asked += cursor }
        override suspend fun delete(item: ConversationHistoryItem) {
            // Throws before recording, so deleted holds only deletes that succeeded.
            if (failDelete) error("offline")
            deleted += item
        }
    }

    /**
     * UnconfinedTestDispatcher runs launched work eagerly, so the effects of each dispatch can be
     * asserted on the very next line.
     */
    private fun store(repository: Repository) = ConversationHistoryStore(
        CoroutineScope(UnconfinedTestDispatcher()), repository, null, {}, { 1L },
    )

    @Test
    fun theHistoryLoadsPageByPageSessionsFirstNewestFirstAndOpensAnItem() {
        val repository = Repository(
            mapOf(null to ConversationHistoryPage(listOf(older), next), next to ConversationHistoryPage(listOf(plan, newer), null)),
        )
        val store = store(repository)
        store.dispatch(ConversationHistoryIntent.LoadMore)
        // One LoadMore is expected to bring in both pages: newer (2) before older (1), then the
        // plan.
        assertEquals(listOf(newer, older, plan), store.state.value.items)
        assertFalse(store.state.value.canLoadMore)
        // canLoadMore is false here, so this dispatch must not ask the repository again; asked
        // stays [null, next].
        store.dispatch(ConversationHistoryIntent.LoadMore)
        assertEquals(listOf(null, next), repository.asked)
        store.dispatch(ConversationHistoryIntent.Open(plan.key))
        assertEquals(ConversationHistoryEffect.Open(plan), runBlocking { store.effects.first() })
    }

    @Test
    fun aConfirmedDeleteRemovesTheItemAndAFailedOneKeepsIt() {
        val repository = Repository(mapOf(null to ConversationHistoryPage(listOf(older, newer), null)))
        val store = store(repository)
        repository.failDelete = true
        store.dispatch(ConversationHistoryIntent.RequestDelete(older.key))
        store.dispatch(ConversationHistoryIntent.ConfirmDelete)
        assertTrue(store.state.value.deleteFailed)
        assertEquals(listOf(newer, older), store.state.value.items)

        repository.failDelete = false
        // No new RequestDelete is sent, so the target chosen before the failure must still be set.
        store.dispatch(ConversationHistoryIntent.ConfirmDelete)
        assertEquals(listOf(older), repository.deleted)
        assertEquals(listOf(newer), store.state.value.items)
        assertEquals(null, store.state.value.deleteTarget)
    }
}
