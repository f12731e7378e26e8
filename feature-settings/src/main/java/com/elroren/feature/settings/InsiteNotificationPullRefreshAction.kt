/*
 * Wraps pull-to-refresh as a no-argument callback. It holds the loading, refreshing, load-more,
 * unread-refresh, filter and page states together with the request generation, scope and
 * repository, so the pull indicator can start a refresh without knowing about any of them.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import kotlinx.coroutines.CoroutineScope

// 下拉刷新的无参回调，转交 refreshFromPull。
internal class InsiteNotificationPullRefreshAction(
    private val requestGeneration: InsiteNotificationRequestGeneration,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
    private val refreshingState: MutableState<Boolean>,
    private val loadingMoreState: MutableState<Boolean>,
    private val notificationRepository: NotificationRepository,
    private val refreshingUnreadState: MutableState<Boolean>,
    private val filterState: MutableState<InsiteNotificationFilter>,
    private val pageState: MutableState<InsiteNotificationPage?>,
) : () -> Unit {
    override fun invoke() {
        // Each pull forwards every field unchanged, and the class keeps nothing of its own, so how
        // a refresh interacts with load-more or mark-all-read depends entirely on how
        // refreshFromPull uses requestGeneration and these shared states.
        refreshFromPull(
            requestGeneration = requestGeneration,
            scope = scope,
            loadingState = loadingState,
            refreshingState = refreshingState,
            loadingMoreState = loadingMoreState,
            notificationRepository = notificationRepository,
            refreshingUnreadState = refreshingUnreadState,
            filterState = filterState,
            pageState = pageState,
        )
    }
}
