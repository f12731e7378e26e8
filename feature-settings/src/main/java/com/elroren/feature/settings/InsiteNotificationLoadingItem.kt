/*
 * Draws the loading row at the end of a notification page. It builds a remembered load-more
 * callback from the caller's page, loading, filter and generation state, starts an effect keyed on
 * the page's next cursor, and shows a full-width loading indicator. currentPage is fixed at
 * construction, so a different page needs a new instance.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository

import kotlinx.coroutines.CoroutineScope

internal class InsiteNotificationLoadingItem(
    private val currentPage: InsiteNotificationPage,
    private val pageState: MutableState<InsiteNotificationPage>,
    private val loadingMoreState: MutableState<Boolean>,
    private val requestGeneration: InsiteNotificationRequestGeneration,
    private val filterState: MutableState<InsiteNotificationFilter>,
    private val scope: CoroutineScope,
    private val notificationRepository: NotificationRepository,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Read from the captured currentPage rather than pageState, so the cursor belongs to the
        // page this row was built for.
        val nextCursor = currentPage.nextCursor
        val loadMore =
            remember(pageState, loadingMoreState, requestGeneration, filterState, scope, notificationRepository) {
                insiteNotificationLoadMoreEffect(
                    pageState = pageState,
                    loadingMoreState = loadingMoreState,
                    requestGeneration = requestGeneration,
                    filterState = filterState,
                    scope = scope,
                    notificationRepository = notificationRepository,
                )
            }
        // The effect restarts only when the next cursor changes.
        LaunchedEffect(nextCursor, loadMore)
        NotificationListLoading(
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
