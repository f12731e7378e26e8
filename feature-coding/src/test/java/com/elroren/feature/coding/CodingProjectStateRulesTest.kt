package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatMessagePage
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployHistoryPage
import com.elroren.domain.coding.CodingDeployRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CodingProjectStateRulesTest {
    private fun message(id: String, content: String = id) = CodingChatMessage(id, "assistant", content, 0L)

    private fun loadingState(): Pair<CodingBuilderMessageState, CodingBuilderMessageRequestIdentity> {
        val scoped = CodingBuilderMessageState()
            .reduce(CodingBuilderMessageEvent.ScopeChanged("p1", "c1"))
        val request = scoped.nextRequest()
        return scoped.reduce(CodingBuilderMessageEvent.RequestStarted(request)) to request
    }

    @Test
    fun currentPageMergesWithLocalCopiesAndStaleRequestsAreDropped() {
        val (started, request) = loadingState()
        // The same generation again is a repeat and changes nothing.
        assertSame(started, started.reduce(CodingBuilderMessageEvent.RequestStarted(request)))
        val page = CodingChatMessagePage(listOf(message("a")), hasMore = true, beforeCursor = "a")
        val loaded = started.reduce(CodingBuilderMessageEvent.RequestSucceeded(request, page))
        assertEquals(listOf("a"), loaded.messages.map { it.id })
        assertEquals("a", loaded.beforeCursor)
        // A page for an older request of the same conversation is ignored.
        val stale = request.copy(generation = request.generation - 1)
        assertSame(loaded, loaded.reduce(CodingBuilderMessageEvent.RequestSucceeded(stale, page)))
        assertFalse(loaded.reduce(CodingBuilderMessageEvent.RequestFinished(request)).loading)
    }

    @Test
    fun snapshotMergeKeepsRemoteOrderAndLocalCopies() {
        val merged = mergeCodingBuilderMessageSnapshots(
            remote = listOf(message("a"), message("b", "old")),
            local = listOf(message("b", "new"), message("sending")),
        )
        assertEquals(listOf("a", "b", "sending"), merged.map { it.id })
        assertEquals("new", merged[1].content)
    }

    @Test
    fun olderPageSkipsMessagesAlreadyShown() {
        val (started, request) = loadingState()
        val first = started.reduce(
            CodingBuilderMessageEvent.RequestSucceeded(request, CodingChatMessagePage(listOf(message("b")), true, "b")),
        )
        val older = first.reduce(
            CodingBuilderMessageEvent.OlderPageLoaded(request, CodingChatMessagePage(listOf(message("a"), message("b")), false, null)),
        )
        assertEquals(listOf("a", "b"), older.messages.map { it.id })
        assertFalse(older.hasMore)
    }

    @Test
    fun deployNoticeIsSentOnceByABlockedCollaborator() {
        val collaborator = CodingDeployAccess.Collaborator("owner")
        assertTrue(canSendCollaborationDeployNotice(collaborator, sending = false, sent = false))
        assertFalse(canSendCollaborationDeployNotice(null, sending = false, sent = false))
        assertFalse(canSendCollaborationDeployNotice(collaborator, sending = true, sent = false))
        assertFalse(canSendCollaborationDeployNotice(collaborator, sending = false, sent = true))
        assertTrue(collaborationDeployNoticeFeedback(Result.success(Unit)).sent)
        val failed = collaborationDeployNoticeFeedback(Result.failure(IllegalStateException("busy")))
        assertEquals(CodingDeployNoticeFeedback(sent = false, message = "busy"), failed)
    }

    private fun record(id: String) = CodingDeployRecord(
        id, "p1", "", "", null, null, "", "", "", false,
        emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), "",
    )

    @Test
    fun historyPagingDropsStaleTokensAndStopsWhenAPageAddsNothing() {
        val loading = CodingDeployHistoryPagingState(
            histories = listOf(record("a")),
            onlineRecordIds = setOf("live"),
            nextPageToken = "t1",
            hasMore = true,
        ).startLoadingMore()
        assertTrue(loading.loadingMore)
        // A result for another token changes nothing.
        assertSame(loading, loading.pageLoaded(CodingDeployHistoryPage(listOf(record("b")), "t2", true), "t0"))
        val loaded = loading.pageLoaded(
            CodingDeployHistoryPage(listOf(record("a"), record("live"), record("b")), "t2", true),
            "t1",
        )
        assertEquals(listOf("a", "b"), loaded.histories.map { it.id })
        assertTrue(loaded.canLoadMore)
        // A page that brings nothing new ends paging even when the server offers another token.
        val stalled = loaded.startLoadingMore().pageLoaded(CodingDeployHistoryPage(listOf(record("b")), "t3", true), "t2")
        assertFalse(stalled.canLoadMore)
    }
}
