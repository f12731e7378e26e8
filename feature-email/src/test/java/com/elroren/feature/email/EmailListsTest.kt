/*
 * Tests the inbox paging rules of EmailReducer as pure functions, and the address-creation flow of
 * EmailStore against a fake repository. The reducer tests chain reduceAction and reduceIntent by
 * hand, feeding each returned state into the next call and checking the commands and effects it
 * emits. The store test dispatches an intent and then reads state and effects directly.
 */
package com.elroren.feature.email

import com.elroren.domain.email.EmailMessagePage
import com.elroren.domain.email.EmailPageData
import com.elroren.domain.email.EmailRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.elroren.domain.email.EmailMessageItem as Message

class EmailListsTest {
    /**
     * Builds a received message whose id, title and subject all equal the given id. Only the id is
     * checked.
     */
    private fun message(id: String) = Message(
        id = id, clawId = "claw", title = id, subject = id, digest = "", date = "",
        hasAttachment = false, failed = false, unread = false, tag = null, spamReason = null,
    )

    /**
     * Wraps ids as a received page answering the given cursor. hasMore is true exactly when a next
     * cursor is given.
     */
    private fun loaded(ids: List<String>, next: String?, cursor: String?) = EmailAction.MessagePageLoaded(
        source = EmailPageSource.Received,
        page = EmailMessagePage(ids.map(::message), nextCursor = next, hasMore = next != null),
        requestedCursor = cursor,
    )

    /** The inbox after its address metadata and first page arrived. */
    private fun inboxWithFirstPage(): EmailUiState {
        // Metadata for the claw comes first, and the reducer answers it by asking for the first
        // received page with a null cursor. The page of m1 and m2 with next cursor c1 is then fed
        // back as that answer.
        val metadata = EmailReducer.reduceAction(EmailUiState(), EmailAction.MetadataLoaded(EmailPageData("claw", "me@example.com")))
        assertTrue(EmailCommand.LoadMessages("claw", EmailPageSource.Received, null) in metadata.commands)
        return EmailReducer.reduceAction(metadata.state, loaded(listOf("m1", "m2"), next = "c1", cursor = null)).state
    }

    @Test
    fun inboxLoadsItsFirstPageThenPagesOnUntilTheCursorsRunOut() {
        val first = inboxWithFirstPage()
        assertEquals(listOf("m1", "m2"), first.home.received.items.map { it.id })

        // LoadMore asks for the next page with c1, the cursor the first page returned.
        val more = EmailReducer.reduceIntent(first, EmailIntent.LoadMore, initialClawId = "claw")
        assertEquals(listOf(EmailCommand.LoadMessages("claw", EmailPageSource.Received, "c1")), more.commands)
        // A second request while one runs asks for nothing.
        assertTrue(EmailReducer.reduceIntent(more.state, EmailIntent.LoadMore, initialClawId = "claw").commands.isEmpty())

        // Duplicates are dropped; a next cursor already used ends paging.
        val appended = EmailReducer.reduceAction(more.state, loaded(listOf("m2", "m3"), next = "c1", cursor = "c1")).state
        assertEquals(listOf("m1", "m2", "m3"), appended.home.received.items.map { it.id })
        // The page reported next c1, so hasMore is true. canLoadMore is still false because c1 was
        // the cursor just used.
        assertFalse(appended.home.received.canLoadMore)
        assertTrue(EmailReducer.reduceIntent(appended, EmailIntent.LoadMore, initialClawId = "claw").commands.isEmpty())
    }

    @Test
    fun lateOrFailedPagesKeepTheListAndOnlyLoadMoreFailuresAreAnnounced() {
        val loadingMore = EmailReducer.reduceIntent(inboxWithFirstPage(), EmailIntent.LoadMore, initialClawId = "claw").state
        // A page for another cursor is stale.
        val stale = EmailReducer.reduceAction(loadingMore, loaded(listOf("x"), next = null, cursor = "other")).state
        // The whole state is unchanged, including the load-more still running.
        assertEquals(loadingMore, stale)

        val failedMore = EmailReducer.reduceAction(
            loadingMore,
            EmailAction.SourceLoadFailed(EmailPageSource.Received, IllegalStateException("超时"), requestedCursor = "c1"),
        )
        assertEquals(listOf("m1", "m2"), failedMore.state.home.received.items.map { it.id })
        // The exception message becomes both the list's loadMoreError and the text of the toast
        // effect.
        assertEquals("超时", failedMore.state.home.received.loadMoreError)
        assertEquals(listOf(EmailEffect.ShowMessage("超时")), failedMore.effects)

        // A null requested cursor marks a refresh failure. It is applied here even though the
        // state still has a c1 load running.
        val failedRefresh = EmailReducer.reduceAction(
            loadingMore,
            EmailAction.SourceLoadFailed(EmailPageSource.Received, IllegalStateException(""), requestedCursor = null),
        )
        assertEquals(listOf("m1", "m2"), failedRefresh.state.home.received.items.map { it.id })
        // With an empty exception message, refreshError falls back to the fixed text for received
        // mail, and no effect is emitted.
        assertEquals("收件加载失败", failedRefresh.state.home.received.refreshError)
        assertTrue(failedRefresh.effects.isEmpty())
    }

    @Test
    fun anAgentWithoutAMailboxCreatesItsAddressAndTheHomeShowsIt() = runTest(UnconfinedTestDispatcher()) {
        // Shared by the fake's getEmailPage and createAddress, so the page reports an address only
        // after one has been created.
        var address: String? = null
        val repository = object : EmailRepository {
            override suspend fun getEmailPage(clawId: String?) = Result.success(EmailPageData("claw", address))
            override suspend fun getEmailSuffix() = Result.success("@mail.example")
            override suspend fun createAddress(clawId: String, localPart: String) =
                Result.success(Unit).also { address = "$localPart@mail.example" }
            override suspend fun getEmailMessages(clawId: String, sent: Boolean, cursor: String?) =
                Result.success(EmailMessagePage(emptyList(), nextCursor = null, hasMore = false))
            // These throw, so the test fails if the store calls them during this flow.
            override suspend fun getContacts(clawId: String, cursor: String?) = error("no contacts asked")
            override suspend fun getContactMessages(clawId: String, contactAddress: String, direction: com.elroren.domain.email.EmailContactDirection?, cursor: String?) = error("unasked")
            override suspend fun getEmailDetail(clawId: String, emailId: String) = error("unasked")
            override suspend fun getSpamMessages(clawId: String, cursor: String?) = error("unasked")
            override suspend fun getSpamPage(clawId: String?) = error("unasked")
        }
        val store = EmailStore(backgroundScope, DefaultEmailActor(repository), initialClawId = "claw")
        // The fake page carries a null address, so the home starts without a mailbox.
        assertEquals(null, store.state.value.home.page?.address)

        store.dispatch(EmailIntent.CreateAddress("bot"))
        assertEquals(EmailEffect.ShowMessage("创建邮箱成功"), store.effects.first())
        assertEquals("bot@mail.example", store.state.value.home.page?.address)
        assertFalse(store.state.value.creatingAddress)
        store.close()
    }
}
