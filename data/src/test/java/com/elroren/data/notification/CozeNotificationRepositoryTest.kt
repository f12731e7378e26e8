/*
 * Tests in-site notifications: page loading, page caching with a time-based freshness check, the
 * unread count, and marking notices read. The fake playground adapter answers from responses keyed
 * by endpoint name, and getValue throws for any endpoint with no reply. The now variable drives
 * the repository clock, so a test can move time forward to expire the cached page.
 */
package com.elroren.data.notification

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.playground_api.PlaygroundApiApiAdapter
import com.elroren.data.obj
import com.elroren.domain.notification.InsiteNotificationFilter
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** In-site notifications through the playground API's own adapter. */
class CozeNotificationRepositoryTest {
    /**
     * Canned replies keyed by endpoint name.
     */
    private val responses = mutableMapOf<String, BamValue.ObjectValue>()
    /**
     * The repository's clock in milliseconds; changing it ages the cache.
     */
    private var now = 0L

    private val repository = CozeNotificationRepository(
        playgroundApi = PlaygroundApiApiAdapter { endpoint: BamEndpoint, _ -> responses.getValue(endpoint.name) },
        currentTimeMillis = { now },
    )

    @Test
    fun firstPageIsCachedAndMarkingReadUpdatesCacheAndCount() = runTest {
        // The third notice has no id, which tests how such entries are handled.
        responses["getNoticeList"] = obj(
            "code" to num(0.0),
            "data" to obj(
                "notice_list" to BamValue.ArrayValue(
                    listOf(
                        obj("id" to str("n1"), "read_status" to num(1.0), "create_time" to str("1700000000")),
                        obj("id" to str("n2"), "read_status" to num(2.0)),
                        obj("content" to str("no id")),
                    ),
                ),
                "has_more" to BamValue.BooleanValue(true),
                "next_cursor" to str("n2"),
            ),
        )
        // The count is sent as the string "3".
        responses["getNoticeUnreadCount"] = obj("code" to num(0.0), "unread_count" to str("3"))
        responses["noticeMarkRead"] = obj("code" to num(0.0))

        // The unread filter's first page.
        val page = repository.getInsiteNotificationPage(filter = InsiteNotificationFilter.Unread).getOrThrow()
        // The entry without an id is dropped, and the other two keep their order.
        assertEquals(listOf("n1", "n2"), page.notices.map { it.id })
        // create_time is in seconds: 1700000000 × 1000 = 1700000000000 ms.
        assertEquals(1_700_000_000_000L, page.notices[0].createTimeMillis)
        // The page was cached at time 0 and is fresh at time 0.
        assertTrue(repository.isCachedInsiteNotificationPageFresh(InsiteNotificationFilter.Unread))
        assertEquals(3, repository.getInsiteNotificationUnreadCount().getOrThrow())

        // Marks only n1 as read.
        repository.markInsiteNotificationsRead(noticeIds = listOf("n1")).getOrThrow()

        // The count drops from 3 to 2 even though the count reply still says 3, so it is lowered
        // locally rather than fetched again.
        assertEquals(2, repository.insiteNotificationUnreadCount.value)
        // The unread list drops what was read.
        assertTrue(repository.getCachedInsiteNotificationPage(InsiteNotificationFilter.Unread)!!.notices.none { it.id == "n1" })
        // After 60000 ms the cached page is stale, so the freshness window is at most a minute.
        now = 60_000L
        assertFalse(repository.isCachedInsiteNotificationPageFresh(InsiteNotificationFilter.Unread))
    }

    @Test
    fun failedMarkLeavesTheCount() = runTest {
        responses["getNoticeUnreadCount"] = obj("code" to num(0.0), "unread_count" to str("4"))
        responses["noticeMarkRead"] = obj("code" to num(500.0), "msg" to str("busy"))
        // Primes the unread count at 4.
        repository.getInsiteNotificationUnreadCount().getOrThrow()

        // Marking all as read fails with code 500, and the failure keeps the reply's message.
        assertEquals("busy", repository.markInsiteNotificationsRead(markAll = true).exceptionOrNull()?.message)
        // The failed mark leaves the count unchanged.
        assertEquals(4, repository.insiteNotificationUnreadCount.value)
    }

    private fun str(value: String) = BamValue.StringValue(value)
    private fun num(value: Double) = BamValue.NumberValue(value)
}
