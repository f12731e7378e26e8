/*
 * Compose pieces for a points screen. A segmented control and a dropdown chip report the chosen
 * value through onSelected but keep no selection state themselves, so the caller must pass the new
 * value back as selected before the highlight or check mark moves. The placeholder states cover a
 * load-more spinner, a usage empty box, a usage loading box, a titled center message and a list
 * skeleton, and each carries a test tag. formatPointsV35Timestamp turns epoch seconds into date
 * text, and shared sizes and tags sit as top-level values at the end.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.components.menu.CozeMenuPlacement
import com.elroren.ui.components.menu.MenuItem
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Segments are matched to selected with ==, so a selected value missing from values highlights
 * nothing, and equal duplicates all highlight. Each segment takes weight 1f, so they share the
 * width equally: three values in a 306dp row, minus 3dp padding per side, get 100dp each.
 */
@Composable
fun <T> PointsV35SegmentedControl(
    values: List<T>,
    selected: T,
    label: (T) -> String,
    onSelected: (T) -> Unit,
    modifier: Modifier = Modifier,
    elevated: Boolean = false,
) {
    // The same 8dp shape clips each segment surface and shapes its shadow. The track background
    // uses its own 8dp rounded shape, so the corners match.
    val shape = RoundedCornerShape(8.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(8.dp))
            .padding(3.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With elevated set, only the selected segment gets the small drop shadow. Every other
        // segment gets no extra modifier.
        values.forEach { value ->
            val segmentModifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .then(if (elevated && value == selected) Modifier.cozeDropShadow(shape, CozeDropShadows.shadowSm) else Modifier)
            // A click calls onSelected even when the segment is already selected, so callers that
            // care must ignore repeats.
            Surface(
                modifier = segmentModifier.cozeClickable { onSelected(value) },
                shape = shape,
                color = if (value == selected) PointsCardBackground else Color.Transparent,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        label(value),
                        color = PointsPrimaryText,
                        maxLines = 1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }
        }
    }
}

/**
 * A 48dp full-width row centres a 20dp spinner, and its test tag lets UI tests find it.
 */
@Composable
fun PointsV35LoadMore() {
    Box(Modifier.fillMaxWidth().height(48.dp).testTag("points-v35-load-more"), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = PointsPrimaryText,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * The minimum height is shared with PointsV35UsageLoadingState, so swapping one for the other
 * keeps at least that height. Only the bottom corners are rounded, at 12 units, so the top edge
 * stays square. The column registers as EMPTY content for page diagnostics.
 */
@Composable
fun PointsV35UsageEmptyState() {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = PointsV35UsageStateMinHeight)
            .background(
                CozeTheme.colorScheme.bg1,
                RoundedCornerShape(
                    bottomStart = spacing.app(12),
                    bottomEnd = spacing.app(12),
                ),
            )
            .testTag("points-v35-empty")
            .pageMeaningfulContent(PageMeaningfulContentType.EMPTY),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The icon gets its own tinted rounded container, and both the container and the icon
        // carry tags so tests can check them separately.
        Box(
            modifier = Modifier
                .size(PointsV35UsageEmptyIconContainerSize)
                .background(CozeTheme.colorScheme.alphaBlack95, RoundedCornerShape(spacing.app(8)))
                .testTag(PointsV35UsageEmptyIconContainerTag),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.package2,
                contentDescription = null,
                modifier = Modifier
                    .size(PointsV35UsageEmptyIconSize)
                    .testTag(PointsV35UsageEmptyIconTag),
                tint = PointsTertiaryText,
            )
        }
        Text(
            PointsV35UsageEmptyTitle,
            modifier = Modifier
                .padding(top = spacing.app(16))
                .testTag(PointsV35UsageEmptyTitleTag),
            color = PointsPrimaryText,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}

/**
 * This uses the same background, bottom-only rounding and minimum height as the usage empty state,
 * but shows a small spinner instead of content. Its tag is the same one PointsV35LoadingState
 * uses.
 */
@Composable
fun PointsV35UsageLoadingState() {
    val spacing = CozeTokens.Spacing
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = PointsV35UsageStateMinHeight)
            .background(
                CozeTheme.colorScheme.bg1,
                RoundedCornerShape(
                    bottomStart = spacing.app(12),
                    bottomEnd = spacing.app(12),
                ),
            )
            .testTag("points-v35-loading"),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(spacing.app(20)),
            color = PointsPrimaryText,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * The height is fixed at 180dp. The test tag follows type: ERROR gives the error tag, and any
 * other type gives the empty tag. The same type also goes to pageMeaningfulContent.
 */
@Composable
fun PointsV35CenterState(
    title: String,
    message: String,
    type: PageMeaningfulContentType,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val typography = CozeTokens.Typography
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(180.dp)
            .testTag(if (type == PageMeaningfulContentType.ERROR) "points-v35-error" else "points-v35-empty")
            .pageMeaningfulContent(type),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(title, color = PointsPrimaryText, style = typography.base16Medium)
        Text(message, color = PointsTertiaryText, style = typography.sm14)
        // When onRetry is null, no clickable text is drawn. Otherwise the extra text runs onRetry
        // when tapped.
        onRetry?.let {
            Text(
                "重试",
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.s3)
                    .cozeClickable(onClick = it),
                color = PointsPrimaryText,
                style = typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
fun <T> PointsV35MenuChip(
    text: String,
    values: List<T>,
    selected: T,
    label: (T) -> String,
    onSelected: (T) -> Unit,
) {
    // Menu items are keyed by their position in values.
    val items = values.mapIndexed { index, value ->
        MenuItem(
            key = index.toString(),
            label = label(value),
            checked = value == selected,
        )
    }
    val spacing = CozeTokens.Spacing
    // onItemClick gets back the string key built above and parses it into an index. Keys that are
    // not numbers or fall outside values are dropped. With three values, key "1" selects
    // values[1], while key "5" does nothing.
    CozeMenu(
        items = items,
        onItemClick = { index ->
            index.toIntOrNull()
                ?.takeIf { it in values.indices }
                ?.let { onSelected(values[it]) }
        },
        placement = CozeMenuPlacement.BottomStart,
        itemHeight = spacing.app(40),
        itemContentPadding = PaddingValues(horizontal = spacing.app(12)),
        labelFontSize = 14.sp,
        itemSpacing = spacing.app(8),
        menuModifier = Modifier.width(spacing.app(132)),
        cornerRadius = spacing.app(16),
        offsetY = spacing.app(6),
        trigger = { expanded, onClick ->
            Row(
                modifier = Modifier
                    .height(spacing.app(20))
                    .cozeClickable(onClick = onClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.app(8)),
            ) {
                // The trigger shows the caller's text, not the label of the selected value, so the
                // caller must keep the two in step.
                Text(
                    text = text,
                    color = PointsPrimaryText,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14,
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
 * A list-style skeleton with a fixed 220dp height, sharing its test tag with the usage loading
 * state.
 */
@Composable
fun PointsV35LoadingState() {
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.List,
        modifier = Modifier
            .height(220.dp)
            .testTag("points-v35-loading"),
    )
}

/**
 * A null, zero or negative input yields "-". Otherwise the instant is shown as a date, plus time
 * when it is not end of day.
 */
fun formatPointsV35Timestamp(
    epochSeconds: Long?,
    timeZone: TimeZone,
    dotted: Boolean,
): String {
    if (epochSeconds == null || epochSeconds <= 0L) {
        return "-"
    }
    // The conversion uses the given zone, so one epoch value can land on different dates, and the
    // 23:59:59 check runs on local time.
    val dateTime = Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(timeZone)
    // The dotted form pads nothing, so month 3 day 5 appears as ".3.5". The hyphen form pads the
    // year to 4 digits and the month and day to 2, so month 3 becomes "03".
    val date = if (dotted) {
        "${dateTime.year}.${dateTime.monthNumber}.${dateTime.dayOfMonth}"
    } else {
        "${dateTime.year.toString().padStart(4, '0')}-" +
            "${dateTime.monthNumber.toString().padStart(2, '0')}-" +
            "${dateTime.dayOfMonth.toString().padStart(2, '0')}"
    }
    // A time of 23:59:59 marks an end-of-day value, shown as the date only.
    return if (dateTime.hour == 23 && dateTime.minute == 59 && dateTime.second == 59) {
        // Only exactly 23:59:59 drops the time, so 23:59:58 still shows "23:59". In the other
        // branch seconds are never shown: 9:05:30 becomes "09:05".
        date
    } else {
        "$date ${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}"
    }
}

/**
 * These sizes go through the spacing app scale, so they follow the same units as the spacing used
 * in the state composables.
 */
val PointsV35UsageStateMinHeight = CozeTokens.Spacing.app(156)
val PointsV35UsageEmptyIconContainerSize = CozeTokens.Spacing.app(40)
val PointsV35UsageEmptyIconSize = CozeTokens.Spacing.app(24)

/**
 * Test tags for the usage empty state's icon container, icon and title.
 */
const val PointsV35UsageEmptyIconContainerTag = "points-v35-usage-empty-icon-container"

const val PointsV35UsageEmptyIconTag = "points-v35-usage-empty-icon"

/**
 * The fixed title text shown under the icon in the usage empty state.
 */
const val PointsV35UsageEmptyTitle = "暂无消耗记录"

const val PointsV35UsageEmptyTitleTag = "points-v35-usage-empty-title"
