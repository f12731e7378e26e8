/*
 * Renders the points usage detail page: a top bar, then one scrolling column holding a header card
 * and a single body chosen from the UI state. The body is a loading spinner, an empty state, an
 * error state, or the rows for request details, resource distribution or daily report. The list's
 * scroll position feeds a derived flag that asks for the next request-detail page near the end.
 * Small helpers decide which state applies and supply matching shapes, so the header's rounded top
 * and the body's rounded bottom join into one card. Shared size tokens keep every state body the
 * same height.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.CozeMenuPlacement
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

private const val RequestDetailUnavailableMessage = "当前暂不支持查询 Request 明细"
/**
 * Shared by the header and body shapes: the header rounds only its top corners with it and the
 * body only its bottom corners, so stacked they read as one card.
 */
val PointsV35UsageDetailCardRadius: Dp = CozeTokens.Spacing.app(12)
val PointsV35UsageDetailHeaderHeight: Dp = CozeTokens.Spacing.app(52)
/**
 * Floor for every state body's height; contentMinHeight is coerced up to this on short screens.
 */
val PointsV35UsageDetailStateBaseMinHeight: Dp = CozeTokens.Spacing.app(156)
val PointsV35UsageDetailLoadingMoreHeight: Dp = CozeTokens.Spacing.app(48)
val PointsV35UsageDetailSpinnerSize: Dp = CozeTokens.Spacing.app(20)
val PointsV35UsageDetailEmptyIconContainerSize: Dp = CozeTokens.Spacing.app(40)
val PointsV35UsageDetailEmptyIconSize: Dp = CozeTokens.Spacing.app(24)

@Composable
fun PointsV35UsageDetailContent(
    state: PointsV35UsageDetailUiState,
    timeZone: TimeZone,
    onBack: () -> Unit,
    onCopyText: (String) -> Unit,
    onSelectRange: (UsageTimeRange) -> Unit,
    onRetry: () -> Unit = {},
    onLoadMore: () -> Unit = {},
) {
    // Hoisted here so the load-more check reads the layout info of the same LazyColumn it is
    // attached to below.
    val listState = rememberLazyListState()
    // Ask for the next page once the last visible item is within three items of the end.
    val shouldLoadMore by remember(state.detail, state.loadingMore) {
        // remember is keyed on detail and loadingMore, so a new page or a change in the loading
        // flag rebuilds the derivation. Inside, reads of layoutInfo are tracked, so scrolling
        // recomputes it. Example: with 20 items, the last visible index must reach 17. The header
        // item is counted in totalItemsCount too.
        derivedStateOf {
            val details = state.detail as? PointsV35UsageDetail.RequestDetails
            // -1 when nothing is laid out. With totalItemsCount 0 the test becomes -1 >= -3, which
            // is true, so an empty layout still passes the position check.
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Only RequestDetails paginate; every other detail type casts to null here, so the
            // flag stays false for them.
            details?.page?.hasMore == true &&
                !state.loadingMore &&
                lastVisibleIndex >= listState.layoutInfo.totalItemsCount - 3
        }
    }

    // Keyed on the boolean, so onLoadMore runs once each time the flag turns true, not on every
    // scroll frame. It runs again only after the flag drops, for example when loadingMore goes
    // true and then false while the list is still near the end.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore) {
            onLoadMore()
        }
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The full height handed to the page, read from the constraints before the Scaffold takes
        // its top bar out.
        val pageHeight = maxHeight
        // Example: an 800dp page gives 800 - 216 = 584dp. A 300dp page gives 84dp, which is raised
        // to the 156 floor.
        val contentMinHeight = (pageHeight - CozeTokens.Spacing.app(216))
            .coerceAtLeast(PointsV35UsageDetailStateBaseMinHeight)

        // The topBar's height comes back as innerPadding, which the list applies first so its
        // content starts below the bar.
        Scaffold(
            modifier = Modifier.testTag("points-v35-usage-detail-root"),
            backgroundColor = CozeTheme.colorScheme.bg2,
            topBar = {
                PointsV35UsageDetailTopBar(
                    title = state.launchParams.entityName,
                    onBack = onBack,
                )
            },
        ) { innerPadding ->
            val spacing = CozeTokens.Spacing
            // Modifier order matters: innerPadding, then fill, then the 16-unit side inset. The
            // 108-unit bottom contentPadding adds space after the last item inside the scrollable
            // area, not outside it.
            LazyColumn(
                state = listState,
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .padding(horizontal = spacing.app(16))
                    .testTag("points-v35-usage-detail-content"),
                contentPadding = PaddingValues(
                    bottom = spacing.app(108),
                ),
            ) {
                // The header is the first item in every branch, so it always counts toward
                // totalItemsCount in the load-more check.
                item {
                    PointsV35UsageDetailHeader(
                        selected = state.selectedRange,
                        totalUsage = state.totalUsage.orEmpty(),
                        onSelected = onSelectRange,
                    )
                }
                when {
                    // Branches are tried top to bottom. loading wins even when rows already exist,
                    // so a reload replaces the whole list with the spinner.
                    state.loading -> {
                        item {
                            PointsV35UsageDetailLoading(
                                stateMinHeight = contentMinHeight,
                            )
                        }
                    }

                    // Outside the allowed window, or a request-detail page loaded with no rows:
                    // the empty state picks its own title, message and icon.
                    state.isOutsideRequestDetailRange() -> {
                        item(content = PointsV35UsageDetailEmptyLambda(state, timeZone, contentMinHeight))
                    }

                    // A full-page error appears only when nothing is loaded yet. If items already
                    // exist, the error falls through to the list, so earlier pages stay visible.
                    // An unsupported request detail reports itself through the error message.
                    state.errorMessage != null && !state.detail.hasPointsV35UsageDetailItems() -> {
                        item(content = PointsV35UsageDetailErrorLambda(state, contentMinHeight, onRetry))
                    }

                    // The second empty path. It is reached only when not loading, not outside the
                    // allowed window, and with no error shown. An error over an empty page is
                    // taken by the branch above first, so this one means the request-detail page
                    // simply came back with no rows.
                    state.launchParams.detailType == PointsV35UsageDetailType.RequestDetail &&
                        state.detail is PointsV35UsageDetail.RequestDetails &&
                        !state.detail.hasPointsV35UsageDetailItems() -> {
                        item(content = PointsV35UsageDetailEmptyLambda(state, timeZone, contentMinHeight))
                    }

                    // Request details draw their own load-more row while the page reports more.
                    else -> when (val detail = state.detail) {
                        is PointsV35UsageDetail.RequestDetails ->
                            pointsV35RequestDetailItems(detail, timeZone, state.loadingMore, onCopyText)
                        is PointsV35UsageDetail.ResourceDistribution -> pointsV35ResourceDistributionItems(detail)
                        is PointsV35UsageDetail.DailyReport -> pointsV35DailyReportItems(detail)
                        else -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Lays out a 44-unit back box on the left, a weighted centered title and a trailing 44-unit
 * spacer. The title text is the entity name with a fixed suffix, cut to one line with an ellipsis.
 */
@Composable
internal fun PointsV35UsageDetailTopBar(
    title: String,
    onBack: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsPadding()
            .height(spacing.app(44))
            .padding(horizontal = spacing.app(16)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(spacing.app(44))
                .testTag("points-v35-usage-detail-back-button")
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(spacing.app(24)),
                tint = PointsPrimaryText,
            )
        }
        Text(
            text = "${title}消耗",
            modifier = Modifier.weight(1f),
            color = PointsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Mirrors the back box's width, so the weighted title is centered on the whole row and not
        // just on the space after the back button.
        Spacer(modifier = Modifier.size(spacing.app(44)))
    }
}

/**
 * The when lists the subtypes with no else branch, so a new PointsV35UsageDetail subtype will not
 * compile until it is handled here. None always counts as having no items.
 */
internal fun PointsV35UsageDetail.hasPointsV35UsageDetailItems(): Boolean {
    return when (this) {
        PointsV35UsageDetail.None -> false
        is PointsV35UsageDetail.RequestDetails -> page.items.isNotEmpty()
        is PointsV35UsageDetail.ResourceDistribution -> items.isNotEmpty()
        is PointsV35UsageDetail.DailyReport -> items.isNotEmpty()
    }
}

/**
 * Only the last row takes the body shape's rounded bottom corners; all earlier rows are square, so
 * consecutive rows join under the header. Example: with itemCount 3, index 2 is rounded and
 * indexes 0 and 1 are square. With itemCount 0 no index matches.
 */
fun pointsV35UsageDetailRowShape(
    index: Int,
    itemCount: Int,
): RoundedCornerShape {
    return if (index == itemCount - 1) {
        pointsV35UsageDetailBodyShape()
    } else {
        RoundedCornerShape(0.dp)
    }
}

/**
 * All four conditions must hold: a request-detail launch, request-detail data, a known minimum
 * timestamp, and effectiveRequestRange being null. A null minimum timestamp makes this false,
 * whatever the range is.
 */
internal fun PointsV35UsageDetailUiState.isOutsideRequestDetailRange(): Boolean {
    return launchParams.detailType == PointsV35UsageDetailType.RequestDetail &&
        detail is PointsV35UsageDetail.RequestDetails &&
        requestDetailMinTimestampSeconds != null &&
        effectiveRequestRange == null
}

/**
 * For request-detail launches holding request-detail data, the choice is passed to
 * resolvePointsV35RequestDetailEmptyState with the total, the minimum timestamp and the time zone.
 * Every other combination falls back to NoUsage.
 */
internal fun PointsV35UsageDetailUiState.requestDetailEmptyState(
    timeZone: TimeZone,
): PointsV35RequestDetailEmptyState {
    return if (launchParams.detailType == PointsV35UsageDetailType.RequestDetail &&
        detail is PointsV35UsageDetail.RequestDetails
    ) {
        resolvePointsV35RequestDetailEmptyState(
            totalUsage = totalUsage,
            minTimestampSeconds = requestDetailMinTimestampSeconds,
            timeZone = timeZone,
        )
    } else {
        PointsV35RequestDetailEmptyState.NoUsage
    }
}

/**
 * A Surface with the header shape and an elevation of 1 unit. SpaceBetween pushes the range menu
 * to the start and the label-and-total pair to the end of a fixed-height row.
 */
@Composable
internal fun PointsV35UsageDetailHeader(
    selected: UsageTimeRange,
    totalUsage: String,
    onSelected: (UsageTimeRange) -> Unit,
) {
    val spacing = CozeTokens.Spacing

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-detail-card"),
        shape = pointsV35UsageDetailHeaderShape(),
        color = CozeTheme.colorScheme.bg3,
        elevation = spacing.app(1),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(PointsV35UsageDetailHeaderHeight)
                .padding(horizontal = spacing.app(16))
                .testTag("points-v35-usage-detail-header"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            PointsV35UsageDetailRangeMenu(
                selected = selected,
                onSelected = onSelected,
            )

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.app(6)),
            ) {
                Text(
                    text = "已消耗",
                    modifier = Modifier.testTag("points-v35-usage-detail-total-label"),
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.mini13,
                    maxLines = 1,
                )
                Text(
                    text = pointsV35UsageDetailTotalDisplayValue(totalUsage),
                    modifier = Modifier.testTag("points-v35-usage-detail-total-amount"),
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun PointsV35UsageDetailRangeMenu(
    selected: UsageTimeRange,
    onSelected: (UsageTimeRange) -> Unit,
) {
    val spacing = CozeTokens.Spacing

    // Each menu key is the enum entry's index as a string, and a click parses it back. Keys that
    // are not numbers or are out of range are ignored, so onSelected only ever gets a real entry.
    // The checked mark follows the selected value passed in, not any state held by the menu.
    CozeMenu(
        items = UsageTimeRange.entries.mapIndexed { index, range ->
            MenuItem(
                key = index.toString(),
                label = range.label,
                checked = range == selected,
            )
        },
        onItemClick = { key ->
            key.toIntOrNull()?.let { index ->
                if (index in UsageTimeRange.entries.indices) {
                    onSelected(UsageTimeRange.entries[index])
                }
            }
        },
        modifier = Modifier.width(spacing.app(124)),
        cornerRadius = spacing.app(16),
        placement = CozeMenuPlacement.BottomEnd,
        offsetY = spacing.app(6),
        itemHeight = spacing.app(40),
        itemContentPadding = PaddingValues(horizontal = spacing.app(12)),
        labelFontSize = 14.sp,
        iconSize = spacing.app(8),
        trigger = { _, onToggle ->
            Row(
                modifier = Modifier
                    .height(spacing.app(20))
                    .cozeClickable(onClick = onToggle),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
            ) {
                Text(
                    text = selected.label,
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                )
                Icon(
                    imageVector = CozeIcons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier.size(spacing.app(16)),
                    tint = PointsPrimaryText,
                )
            }
        },
    )
}

/**
 * The height is fixed at stateMinHeight, and the 100-unit bottom padding shrinks the area the
 * spinner centers in. Example: at 156 units the spinner centers in the top 56 units, 50 units
 * above the body's middle.
 */
@Composable
internal fun PointsV35UsageDetailLoading(stateMinHeight: Dp) {
    val spacing = CozeTokens.Spacing

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-detail-body"),
        shape = pointsV35UsageDetailBodyShape(),
        color = PointsCardBackground,
    ) {
        Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(stateMinHeight)
            .padding(bottom = spacing.app(100))
            .testTag("points-v35-usage-detail-loading"),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(PointsV35UsageDetailSpinnerSize)
                    .testTag("points-v35-usage-detail-loading-spinner"),
                color = PointsPrimaryText,
                strokeWidth = spacing.app(2),
            )
        }
    }
}

/**
 * A shared body for the empty and error states. It has an icon tile, a title, an optional message
 * and an optional retry link, and it uses the same height and bottom padding as the loading body.
 * The caller's tag goes on the column along with pageMeaningfulContent(type).
 */
@Composable
internal fun PointsV35UsageDetailState(
    title: String,
    message: String?,
    type: PageMeaningfulContentType,
    tag: String,
    stateMinHeight: Dp,
    icon: ImageVector = CozeIcons.package2,
    iconTag: String = "points-v35-usage-detail-empty-icon",
    onRetry: (() -> Unit)? = null,
) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-detail-body"),
        shape = pointsV35UsageDetailBodyShape(),
        color = PointsCardBackground,
    ) {
        Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(stateMinHeight)
            .padding(bottom = spacing.app(100))
            .testTag(tag)
            .pageMeaningfulContent(type),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .size(PointsV35UsageDetailEmptyIconContainerSize)
                    .background(
                        color = CozeTheme.colorScheme.alphaBlack95,
                        shape = RoundedCornerShape(spacing.app(6)),
                    )
                    .testTag("points-v35-usage-detail-empty-icon-container"),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(PointsV35UsageDetailEmptyIconSize)
                        .testTag(iconTag),
                    tint = PointsTertiaryText,
                )
            }
            Text(
                text = title,
                modifier = Modifier.padding(top = spacing.app(16)),
                color = PointsPrimaryText,
                style = typography.base16Medium,
                textAlign = TextAlign.Center,
            )
            // A null message leaves the title alone, with no gap left for the missing line.
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier.padding(top = spacing.app(8)),
                    color = PointsTertiaryText,
                    style = typography.sm14,
                    textAlign = TextAlign.Center,
                )
            }
            // The retry link appears only when a callback is given, so passing null gives an empty
            // state with no action.
            if (onRetry != null) {
                Text(
                    text = "重试",
                    modifier = Modifier
                        .padding(top = spacing.app(12))
                        .testTag("points-v35-usage-detail-retry")
                        .cozeClickable(onClick = onRetry),
                    color = PointsPrimaryText,
                    style = typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Rounds only the top corners; the body shape rounds only the bottom, and together they form one
 * card.
 */
fun pointsV35UsageDetailHeaderShape(): RoundedCornerShape =
    RoundedCornerShape(topStart = PointsV35UsageDetailCardRadius, topEnd = PointsV35UsageDetailCardRadius)

/**
 * Used by the loading and state bodies and by the last list row, so whichever body follows the
 * header closes the card.
 */
fun pointsV35UsageDetailBodyShape(): RoundedCornerShape =
    RoundedCornerShape(bottomStart = PointsV35UsageDetailCardRadius, bottomEnd = PointsV35UsageDetailCardRadius)
