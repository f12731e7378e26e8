/*
 * Gives the list's reach-bottom trigger a plain function entry point that passes the caller's
 * paging states and repository straight to loadMore.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import kotlinx.coroutines.CoroutineScope

// 列表触底加载更多，转交 loadMore。
internal fun startLoadMore(
    requestGeneration: InsiteNotificationRequestGeneration,
    scope: CoroutineScope,
    pageState: MutableState<InsiteNotificationPage?>,
    loadingMoreState: MutableState<Boolean>,
    filterState: MutableState<InsiteNotificationFilter>,
    notificationRepository: NotificationRepository,
) {
    // No checks run here; the scope, requestGeneration and states arrive unchanged, so any guard
    // against duplicate loads or stale pages belongs to loadMore.
    loadMore(
        requestGeneration = requestGeneration,
        scope = scope,
        pageState = pageState,
        loadingMoreState = loadingMoreState,
        filterState = filterState,
        notificationRepository = notificationRepository,
    )
}
