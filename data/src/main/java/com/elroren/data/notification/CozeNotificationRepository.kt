package com.elroren.data.notification

import com.elroren.api.playground_api.PlaygroundApiApi
import com.elroren.api.playground_api.PlaygroundGetNoticeListRequest
import com.elroren.api.playground_api.PlaygroundGetNoticeUnreadCountRequest
import com.elroren.api.playground_api.PlaygroundNotice
import com.elroren.api.playground_api.PlaygroundNoticeMarkReadRequest
import com.elroren.api.playground_api.PlaygroundNoticeRankType
import com.elroren.api.playground_api.PlaygroundReadStatus
import com.elroren.data.common.ApiErrorMapper
import com.elroren.data.device.toEpochMillisOrNull
import com.elroren.domain.notification.InsiteNotification
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

private const val FirstPageCursor = "0"

/** How long a cached first page counts as fresh. */
private const val CachedPageFreshMillis = 60_000L

internal fun PlaygroundNotice.toInsiteNotificationOrNull(): InsiteNotification? {
    val noticeId = id?.takeIf { it.isNotBlank() } ?: return null
    return InsiteNotification(
        id = noticeId,
        content = content.orEmpty(),
        senderName = sender?.senderName.orEmpty(),
        senderIconUrl = sender?.senderIconUrl.orEmpty(),
        jumpLink = jumpLink.orEmpty(),
        createTimeMillis = createTime.toEpochMillisOrNull() ?: 0L,
        isUnread = readStatus == PlaygroundReadStatus.Unread,
    )
}

/**
 * In-site notifications on the playground API. The first page of each filter is cached; marking
 * notices read updates the cached pages and the unread count at once, and an unread count that was
 * requested before a mark finished is not published over it.
 */
class CozeNotificationRepository(
    private val playgroundApi: PlaygroundApiApi,
    private val currentTimeMillis: () -> Long = System::currentTimeMillis,
) : NotificationRepository {
    private val errors = ApiErrorMapper()
    private val unreadCount = MutableStateFlow(0)
    private val cachedPages = mutableMapOf<InsiteNotificationFilter, Pair<InsiteNotificationPage, Long>>()

    @Volatile
    private var readVersion = 0L

    override val insiteNotificationUnreadCount: StateFlow<Int> = unreadCount.asStateFlow()

    override suspend fun getInsiteNotificationPage(
        cursor: String,
        count: Int,
        filter: InsiteNotificationFilter,
    ): Result<InsiteNotificationPage> =
        playgroundApi.getNoticeList(
            PlaygroundGetNoticeListRequest(
                count = count.toDouble(),
                cursor = cursor,
                noticeRankType = when (filter) {
                    InsiteNotificationFilter.All -> PlaygroundNoticeRankType.All
                    InsiteNotificationFilter.Unread -> PlaygroundNoticeRankType.Unread
                },
            ),
        ).mapCatching { response ->
            errors.ensureSuccess(response.code, response.msg)
            val data = response.data
            val page = InsiteNotificationPage(
                notices = data?.noticeList.orEmpty().mapNotNull { it.toInsiteNotificationOrNull() },
                nextCursor = data?.nextCursor?.takeIf { it.isNotBlank() } ?: FirstPageCursor,
                hasMore = data?.hasMore == true,
            )
            if (cursor == FirstPageCursor) synchronized(cachedPages) { cachedPages[filter] = page to currentTimeMillis() }
            page
        }

    override fun getCachedInsiteNotificationPage(filter: InsiteNotificationFilter): InsiteNotificationPage? =
        synchronized(cachedPages) { cachedPages[filter]?.first }

    override fun isCachedInsiteNotificationPageFresh(filter: InsiteNotificationFilter): Boolean =
        synchronized(cachedPages) { cachedPages[filter]?.second }
            ?.let { savedAt -> currentTimeMillis() - savedAt in 0 until CachedPageFreshMillis } == true

    override suspend fun getInsiteNotificationUnreadCount(): Result<Int> {
        val versionAtRequest = readVersion
        return playgroundApi.getNoticeUnreadCount(PlaygroundGetNoticeUnreadCountRequest()).mapCatching { response ->
            errors.ensureSuccess(response.code, response.msg)
            val count = response.unreadCount?.toIntOrNull()?.coerceAtLeast(0) ?: 0
            // A mark that finished meanwhile already set the newer count.
            if (readVersion == versionAtRequest) unreadCount.value = count
            unreadCount.value
        }
    }

    override suspend fun markInsiteNotificationsRead(noticeIds: List<String>, markAll: Boolean): Result<Unit> {
        if (!markAll && noticeIds.isEmpty()) return Result.success(Unit)
        return playgroundApi.noticeMarkRead(PlaygroundNoticeMarkReadRequest(markAll = markAll, noticeIds = noticeIds))
            .mapCatching { response ->
                errors.ensureSuccess(response.code, response.msg)
                readVersion++
                val ids = noticeIds.toSet()
                synchronized(cachedPages) {
                    cachedPages.replaceAll { filter, (page, savedAt) ->
                        val notices = page.notices
                            .map { if (markAll || it.id in ids) it.copy(isUnread = false) else it }
                            .filter { filter == InsiteNotificationFilter.All || it.isUnread }
                        page.copy(notices = notices) to savedAt
                    }
                }
                // The caller marks unread notices, so each id counts one fewer.
                unreadCount.update { current -> if (markAll) 0 else (current - ids.size).coerceAtLeast(0) }
            }
    }
}
