/*
 * Holds the one detail cache that list and detail pages share, plus the pieces the list is built
 * from: loading and empty placeholders, notice cards and a paging trailer. A card measures its own
 * position on each layout pass and calls its exposure callback whenever it counts as half visible;
 * a click goes through a separate reporter callback. The trailer, once composed at the list's end,
 * starts another load for the current cursor. loadMore sends the request that
 * InsiteNotificationRequestGeneration issued and appends the reply only if that request is still
 * current for the filter.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.elroren.domain.notification.InsiteNotification
import com.elroren.domain.notification.InsiteNotificationFilter
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.domain.notification.NotificationRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The one detail cache the notice list and its detail pages share. */
internal val insiteNotificationDetailCache = InsiteNotificationDetailCache()

/**
 * The returned callback becomes NotificationCard.onExposed, which onGloballyPositioned can invoke
 * on every layout pass while the card stays half visible, so it is called repeatedly for one card.
 */
internal fun insiteNotificationExposureCallback(
    exposureTracker: InsiteNotificationExposureTracker,
    notification: InsiteNotification,
    productTrackingReporter: SettingsProductTrackingReporter,
): () -> Unit = InsiteNotificationExposureReporter(exposureTracker, notification, productTrackingReporter)

internal fun insiteNotificationOpenDetailCallback(
    notification: InsiteNotification,
    productTrackingReporter: SettingsProductTrackingReporter,
    onOpenDetail: (String) -> Unit,
): () -> Unit = InsiteNotificationClickReporter(notification, productTrackingReporter, onOpenDetail)

/**
 * The when has no else branch, so adding a filter value forces a matching empty text here.
 */
internal fun insiteNotificationEmptyPresentation(filter: InsiteNotificationFilter): InsiteNotificationEmptyPresentation =
    when (filter) {
        InsiteNotificationFilter.All -> InsiteNotificationEmptyPresentation(title = "暂无通知", message = "新的通知会显示在这里")
        InsiteNotificationFilter.Unread -> InsiteNotificationEmptyPresentation(title = "暂无未读通知", message = "所有通知都已读")
    }

/**
 * Built once. It yields six fixed rows, and the second body bar spans 0.6 of the row width.
 */
private val NotificationSkeletonSpec = NotificationLoadingSkeletonSpec(
    rowCount = 6,
    listHorizontalPadding = 12.dp,
    rowHorizontalPadding = 16.dp,
    rowVerticalPadding = 16.dp,
    avatarSize = 36.dp,
    contentGap = 12.dp,
    textGap = 8.dp,
    metadataGap = 8.dp,
    titleSize = DpSize(96.dp, 16.dp),
    timeSize = DpSize(56.dp, 12.dp),
    bodyHeight = 14.dp,
    secondaryBodyWidthFraction = 0.6f,
    dividerThickness = 0.5.dp,
)

/** Placeholder rows shown while the first page loads. */
@Composable
internal fun NotificationListSkeleton(modifier: Modifier = Modifier) {
    val spec = NotificationSkeletonSpec
    // Scrolling is disabled so the placeholder rows stay put under the real content's loading
    // state.
    LazyColumn(
        modifier = modifier.padding(horizontal = spec.listHorizontalPadding),
        userScrollEnabled = false,
    ) {
        items(spec.rowCount) { index -> NotificationListSkeletonItem(spec, index) }
    }
}

/**
 * Draws one placeholder shaped like a card: a circle avatar, title and time bars, a full-width
 * body bar and a shorter one, then a divider.
 */
@Composable
internal fun NotificationSkeletonRow(spec: NotificationLoadingSkeletonSpec) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spec.rowHorizontalPadding, vertical = spec.rowVerticalPadding),
            horizontalArrangement = Arrangement.spacedBy(spec.contentGap),
        ) {
            Box(Modifier.size(spec.avatarSize).background(SettingsBorderColor, CircleShape))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spec.textGap)) {
                Row(horizontalArrangement = Arrangement.spacedBy(spec.metadataGap)) {
                    Box(Modifier.size(spec.titleSize).background(SettingsBorderColor, RoundedCornerShape(4.dp)))
                    Box(Modifier.size(spec.timeSize).background(SettingsBorderColor, RoundedCornerShape(4.dp)))
                }
                Box(Modifier.fillMaxWidth().height(spec.bodyHeight).background(SettingsBorderColor, RoundedCornerShape(4.dp)))
                Box(
                    Modifier.fillMaxWidth(spec.secondaryBodyWidthFraction).height(spec.bodyHeight)
                        .background(SettingsBorderColor, RoundedCornerShape(4.dp)),
                )
            }
        }
        Divider(color = SettingsBorderColor, thickness = spec.dividerThickness)
    }
}

@Composable
internal fun NotificationEmptyState(
    icon: ImageVector,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, with no content description; title and message carry the text.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = SettingsMutedText)
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = title,
            color = SettingsPrimaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        Text(text = message, color = SettingsTertiaryText, textAlign = TextAlign.Center, style = CozeTokens.Typography.sm14)
    }
}

/**
 * One notice: sender, time, an unread dot and the content. Exposure is reported once the card is
 * at least half inside the window.
 */
@Composable
internal fun NotificationCard(
    notification: InsiteNotification,
    onExposed: () -> Unit,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                val top = coordinates.positionInRoot().y
                // The viewport is the root layout's height, not the list's, so visibility is
                // judged against the whole window. With a top of 900 and a height of 200 in a root
                // 1000 high, the check gets 900, 1100 and 1000.
                val viewport = coordinates.findRootCoordinates().size.height.toFloat()
                // The positioning modifier comes before background and padding, so these
                // coordinates cover the card's full outer bounds.
                if (isInsiteNotificationAtLeastHalfVisible(top, top + coordinates.size.height, viewport)) onExposed()
            }
            .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
            .cozeClickable(role = Role.Button, onClick = onClick)
            .padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = notification.senderName,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            // The time is hidden when createTimeMillis is zero or negative. It is formatted in the
            // device locale and the default time zone.
            if (notification.createTimeMillis > 0L) {
                Text(
                    text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(notification.createTimeMillis)),
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            if (notification.isUnread) {
                Spacer(Modifier.width(CozeTokens.Spacing.s2))
                Box(Modifier.size(6.dp).background(SettingsDangerText, CircleShape))
            }
        }
        // Long content is cut to three lines with an ellipsis; the full text is on the detail
        // screen.
        Text(
            text = notification.content,
            color = SettingsSecondaryText,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/** Trailer of the list: shows a spinner and asks for the page after currentPage once composed. */
@Composable
internal fun InsiteNotificationLoadMore(
    currentPage: InsiteNotificationPage,
    pageState: MutableState<InsiteNotificationPage?>,
    loadingMore: MutableState<Boolean>,
    requestGeneration: InsiteNotificationRequestGeneration,
    filterState: MutableState<InsiteNotificationFilter>,
    scope: CoroutineScope,
    notificationRepository: NotificationRepository,
) {
    // Keyed on nextCursor, so it runs when the trailer enters composition and again each time a
    // new page changes the cursor while the trailer is still shown.
    LaunchedEffect(currentPage.nextCursor) {
        startLoadMore(requestGeneration, scope, pageState, loadingMore, filterState, notificationRepository)
    }
    // The spinner shows for as long as the trailer is composed, whether or not a request is in
    // flight.
    Box(modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.s3), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = SettingsTertiaryText, strokeWidth = 2.dp)
    }
}

/**
 * Requests the page after the one shown, only when requestGeneration allows it (first page of the
 * current filter accepted, no other load-more in flight), and appends it unless the filter or
 * generation changed meanwhile. Repeated ids keep their first copy.
 */
internal fun loadMore(
    requestGeneration: InsiteNotificationRequestGeneration,
    scope: CoroutineScope,
    pageState: MutableState<InsiteNotificationPage?>,
    loadingMoreState: MutableState<Boolean>,
    filterState: MutableState<InsiteNotificationFilter>,
    notificationRepository: NotificationRepository,
) {
    // No request is made before a first page exists or after a page reports no more results.
    val page = pageState.value ?: return
    if (!page.hasMore) return
    val request = requestGeneration.beginLoadMore(filterState.value, page.nextCursor) ?: return
    // Set before launching, so the flag is already true when this call returns.
    loadingMoreState.value = true
    scope.launch {
        // Cursor and filter come from the issued request, not from current state, so the reply
        // matches what was asked for.
        val result = notificationRepository.getInsiteNotificationPage(cursor = request.cursor, filter = request.filter)
        // A reply for an older filter or generation returns here, leaving pageState untouched.
        if (!requestGeneration.isCurrent(request, filterState.value)) return@launch
        // Shown notices [a, b] plus a reply of [b, c] give [a, b, c]; cursor and hasMore come from
        // the reply. On failure pageState stays as it was, but the two steps below still run.
        result.onSuccess { next ->
            val shown = pageState.value?.notices.orEmpty()
            pageState.value = InsiteNotificationPage(
                notices = (shown + next.notices).distinctBy { it.id },
                nextCursor = next.nextCursor,
                hasMore = next.hasMore,
            )
        }
        // Passes the filter as it is now, which can differ from request.filter.
        requestGeneration.finish(request, filterState.value)
        loadingMoreState.value = false
    }
}
