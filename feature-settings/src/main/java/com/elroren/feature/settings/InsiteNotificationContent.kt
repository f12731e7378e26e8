/*
 * Shows the in-site notification list body as a loading skeleton, an empty state or the notice
 * list. The caller owns every MutableState passed in. loadingState and pageState pick which of the
 * three appears, and filterState picks the empty-state wording. Each notice row shares the detail
 * cache owner, the cacheReady flag, the exposure tracker and the reporter. When the page has more
 * notices, a trailing item gets pageState, loadingMore, requestGeneration, the filter, the scope
 * and the repository so it can load the next page.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun InsiteNotificationContent(
    listState: LazyListState,
    cacheReady: MutableState<Boolean>,
    cacheOwner: InsiteNotificationDetailCacheOwner,
    exposureTracker: InsiteNotificationExposureTracker,
    productTrackingReporter: SettingsProductTrackingReporter,
    onOpenDetail: (String) -> Unit,
    pageState: MutableState<InsiteNotificationPage?>,
    loadingMore: MutableState<Boolean>,
    requestGeneration: InsiteNotificationRequestGeneration,
    filterState: MutableState<InsiteNotificationFilter>,
    scope: CoroutineScope,
    notificationRepository: NotificationRepository,
    loadingState: MutableState<Boolean>,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Branches are checked in order, so while loadingState is true the skeleton replaces any
        // notices already held in pageState.
        when {
            loadingState.value -> {
                NotificationListSkeleton(modifier = Modifier.fillMaxSize())
            }

            // A null page and a page whose notices list is empty both land here.
            pageState.value
                ?.notices
                .isNullOrEmpty() -> {
                // The title and message come from the current filter, so each filter can explain
                // its own empty result.
                val presentation = insiteNotificationEmptyPresentation(filterState.value)
                NotificationEmptyState(
                    icon = CozeIcons.bell,
                    title = presentation.title,
                    message = presentation.message,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            else -> {
                // The branch above ensures the page is non-null and has at least one notice
                // whenever this line runs.
                val currentPage = pageState.value!!
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Rows are keyed by notice id so they keep their state when the list changes.
                    // Ids must be unique across the list, because LazyColumn rejects duplicate
                    // keys.
                    items(
                        count = currentPage.notices.size,
                        key = { index -> currentPage.notices[index].id },
                    ) { index ->
                        InsiteNotificationItemContent(
                            items = currentPage.notices,
                            notificationCacheOwner = cacheOwner,
                            exposureTracker = exposureTracker,
                            productTrackingReporter = productTrackingReporter,
                            onOpenDetail = onOpenDetail,
                            notificationCacheReadyState = cacheReady,
                            index = index,
                        )
                    }
                    // Trailing item that requests the next page when more notices exist.
                    if (currentPage.hasMore) {
                        // The key includes the cursor, so a page with a new cursor yields a new
                        // item rather than reusing the old one. For example, cursor "a" gives
                        // "load-more-a", and a null cursor gives "load-more-null".
                        item(key = "load-more-${currentPage.nextCursor}") {
                            InsiteNotificationLoadMore(
                                currentPage = currentPage,
                                pageState = pageState,
                                loadingMore = loadingMore,
                                requestGeneration = requestGeneration,
                                filterState = filterState,
                                scope = scope,
                                notificationRepository = notificationRepository,
                            )
                        }
                    }
                }
            }
        }
    }
}
