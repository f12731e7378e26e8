package com.elroren.feature.settings

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository

/**
 * The insite notification list. The first page is requested per account generation and filter
 * through [InsiteNotificationRequestGeneration], so a reply for an earlier account or filter is
 * dropped; later pages come from the list's load-more trailer.
 */
@Composable
fun InsiteNotificationScreen(
    authRepository: AuthRepository,
    notificationRepository: NotificationRepository,
    accountGeneration: Long,
    onBack: () -> Unit,
    productTrackingReporter: SettingsProductTrackingReporter,
    onInsiteNotificationSelected: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val requestGeneration = remember(accountGeneration) { InsiteNotificationRequestGeneration() }
    val filterState = remember(accountGeneration) { mutableStateOf(InsiteNotificationFilter.All) }
    val pageState = remember(accountGeneration) { mutableStateOf<InsiteNotificationPage?>(null) }
    val loadingState = remember(accountGeneration) { mutableStateOf(true) }
    val loadingMore = remember(accountGeneration) { mutableStateOf(false) }
    val cacheReady = remember(accountGeneration) { mutableStateOf(false) }
    val exposureTracker = remember(accountGeneration) { InsiteNotificationExposureTracker() }
    val cacheOwner = InsiteNotificationDetailCacheOwner(
        accountId = authRepository.accountSessionState.value.identity?.userId.orEmpty(),
        sessionGeneration = accountGeneration,
    )
    // The shared detail cache follows this account and generation before the list resolves into it.
    LaunchedEffect(cacheOwner) {
        cacheReady.value = insiteNotificationDetailCache.resetAndAwait(cacheOwner)
    }
    LaunchedEffect(requestGeneration, filterState.value) {
        val request = requestGeneration.beginFirstPage(filterState.value)
        loadingState.value = true
        val result = notificationRepository.getInsiteNotificationPage(cursor = request.cursor, filter = request.filter)
        if (!requestGeneration.acceptFirstPage(request, filterState.value)) return@LaunchedEffect
        // A failed first page leaves the empty state in place of an earlier page.
        pageState.value = result.getOrNull()
        loadingState.value = false
    }
    SettingsScaffold(title = "消息通知", onBack = onBack) {
        InsiteNotificationContent(
            listState = listState,
            cacheReady = cacheReady,
            cacheOwner = cacheOwner,
            exposureTracker = exposureTracker,
            productTrackingReporter = productTrackingReporter,
            onOpenDetail = onInsiteNotificationSelected,
            pageState = pageState,
            loadingMore = loadingMore,
            requestGeneration = requestGeneration,
            filterState = filterState,
            scope = scope,
            notificationRepository = notificationRepository,
            loadingState = loadingState,
        )
    }
}
