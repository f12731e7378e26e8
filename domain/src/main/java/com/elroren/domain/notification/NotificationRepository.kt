/*
 * Contract for paging and caching in-site notices, marking them read, and reading the unread count
 * as a StateFlow or a suspending fetch.
 */
package com.elroren.domain.notification

import kotlinx.coroutines.flow.StateFlow

interface NotificationRepository {
    val insiteNotificationUnreadCount: StateFlow<Int>

    suspend fun getInsiteNotificationPage(
        cursor: String = "0",
        count: Int = 20,
        filter: InsiteNotificationFilter = InsiteNotificationFilter.All
    ): Result<InsiteNotificationPage>

    /**
     * Defaults to null, so there is no cached page unless an implementation overrides this.
     */
    fun getCachedInsiteNotificationPage(
        filter: InsiteNotificationFilter = InsiteNotificationFilter.All
    ): InsiteNotificationPage? = null

    /**
     * Defaults to false, so a cached page is never treated as fresh without an override.
     */
    fun isCachedInsiteNotificationPageFresh(
        filter: InsiteNotificationFilter = InsiteNotificationFilter.All
    ): Boolean = false

    suspend fun getInsiteNotificationUnreadCount(): Result<Int>

    suspend fun markInsiteNotificationsRead(
        noticeIds: List<String> = emptyList(),
        markAll: Boolean = false
    ): Result<Unit>
}
