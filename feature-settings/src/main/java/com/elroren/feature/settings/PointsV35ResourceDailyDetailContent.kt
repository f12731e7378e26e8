/*
 * Builds the lazy-list rows for two usage-detail views: a per-resource breakdown whose rows can
 * expand to list child entries, and a per-day report. Each extension function adds one item for
 * each entry in detail.items. It passes that entry's index and the list size on, so each row can
 * get its shape from pointsV35UsageDetailRowShape and decide whether to draw a bottom divider. The
 * first row of either list tags its Column with "points-v35-usage-detail-body". Expansion state is
 * held inside each resource row, so nothing outside this file tracks which rows are open.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.commerce.PointsV35ResourceUsageItem
import com.elroren.domain.commerce.PointsV35UsageDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The top-row minimum height is shared by resource and daily rows, so both lists have the same row
 * rhythm. The child height and avatar size apply only to expanded child entries.
 */
val PointsV35UsageDetailTopRowMinHeight = CozeTokens.Spacing.app(56)
val PointsV35UsageDetailChildMinHeight = CozeTokens.Spacing.app(48)
val PointsV35UsageDetailChildAvatarSize = CozeTokens.Spacing.app(20)

/**
 * Adds one lazy item for each resource entry and hands the index and total count to
 * PointsV35ResourceUsageRow. An empty items list adds no items, so no shape or divider logic runs.
 */
fun LazyListScope.pointsV35ResourceDistributionItems(
    detail: PointsV35UsageDetail.ResourceDistribution,
) {
    // The count is read from detail.items on every item, so shape and divider decisions always use
    // the same list the index comes from.
    itemsIndexed(detail.items) { index, item ->
        PointsV35ResourceUsageRow(
            item = item,
            index = index,
            itemCount = detail.items.size,
        )
    }
}

/**
 * Daily rows are built inline instead of through a helper. Each row shows one date and the total
 * consumed on that day, and daily rows cannot expand.
 */
fun LazyListScope.pointsV35DailyReportItems(
    detail: PointsV35UsageDetail.DailyReport,
) {
    itemsIndexed(detail.items) { index, item ->
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("points-v35-usage-detail-daily"),
            color = PointsCardBackground,
            shape = pointsV35UsageDetailRowShape(index, detail.items.size),
        ) {
            // Only index 0 gets the body tag, so the tag marks the first row of the list and no
            // other.
            Column(
                modifier = if (index == 0) {
                    Modifier.testTag("points-v35-usage-detail-body")
                } else {
                    Modifier
                },
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = PointsV35UsageDetailTopRowMinHeight)
                        .padding(
                            horizontal = CozeTokens.Spacing.app(16),
                            vertical = CozeTokens.Spacing.app(12),
                        ),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A blank date is shown as "-", so the weighted cell never collapses to empty.
                    // A long date is cut to one line with an ellipsis.
                    Text(
                        text = item.date.ifBlank { "-" },
                        modifier = Modifier.weight(1f),
                        color = PointsSecondaryText,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The total is formatted with trailing zeros trimmed and placed after the
                    // fixed prefix. This text has no weight, so it keeps its natural width and the
                    // date takes the space that is left.
                    Text(
                        text = "消耗 ${formatDisplayBalance(item.total, trimTrailingZeros = true)}",
                        color = PointsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                        modifier = Modifier.testTag("points-v35-usage-detail-daily-amount"),
                    )
                }
                // The divider is shown for every row except the last. With three items, indices 0
                // and 1 draw it and index 2 does not.
                PointsV35UsageDetailDivider(
                    visible = index < detail.items.lastIndex,
                    tag = "points-v35-usage-detail-daily-divider",
                )
            }
        }
    }
}

/**
 * A resource row shows a type label and a total. When the item has children, tapping the header
 * toggles a shaded list of child entries below it.
 */
@Composable
private fun PointsV35ResourceUsageRow(
    item: PointsV35ResourceUsageItem,
    index: Int,
    itemCount: Int,
) {
    // Collapses again whenever the row's type or children change.
    var expanded by remember(item.type, item.children) { mutableStateOf(false) }
    // Rows without children get a disabled click handler and no chevron, so they look and act like
    // static rows.
    val canExpand = item.children.isNotEmpty()
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-detail-resource"),
        color = PointsCardBackground,
        shape = pointsV35UsageDetailRowShape(index, itemCount),
    ) {
        Column(
            modifier = if (index == 0) {
                Modifier.testTag("points-v35-usage-detail-body")
            } else {
                Modifier
            },
        ) {
            // cozeClickable is placed before padding in the chain, so it receives the padded size
            // and the tappable area covers the whole header, not just the text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = PointsV35UsageDetailTopRowMinHeight)
                    .cozeClickable(
                        enabled = canExpand,
                        color = CozeTheme.colorScheme.alphaBlack95,
                    ) {
                        // Flipping the remembered flag recomposes the row. That shows or hides the
                        // child Column and swaps the chevron between up and down.
                        expanded = !expanded
                    }
                    .padding(
                        horizontal = CozeTokens.Spacing.app(16),
                        vertical = CozeTokens.Spacing.app(12),
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Ellipsis on the weighted label keeps a long type name from pushing the amount or
                // the chevron off the row.
                Text(
                    text = item.type.label(),
                    modifier = Modifier.weight(1f),
                    color = PointsSecondaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = "消耗 ${formatDisplayBalance(item.total, trimTrailingZeros = true)}",
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
                    maxLines = 1,
                    modifier = Modifier.testTag("points-v35-usage-detail-resource-amount"),
                )
                // The chevron has a null contentDescription, so accessibility services treat it as
                // decoration.
                if (canExpand) {
                    Icon(
                        imageVector = if (expanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                        contentDescription = null,
                        tint = PointsTertiaryText,
                        modifier = Modifier.size(CozeTokens.Spacing.app(16)),
                    )
                }
            }
            // The child block is tinted with 2% white in dark theme and 2% black in light theme.
            // It is indented 32 at the start, against the header's 16, so it reads as nested under
            // the header.
            if (expanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (CozeTheme.isDark) {
                                Color.White.copy(alpha = 0.02f)
                            } else {
                                Color.Black.copy(alpha = 0.02f)
                            },
                        )
                        .padding(
                            start = CozeTokens.Spacing.app(32),
                            end = CozeTokens.Spacing.app(16),
                        ),
                ) {
                    // Child entries are laid out eagerly in a plain Column inside this one lazy
                    // item, not as separate lazy items.
                    item.children.forEachIndexed { childIndex, child ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("points-v35-usage-detail-resource-child")
                                .heightIn(min = PointsV35UsageDetailChildMinHeight)
                                .padding(vertical = CozeTokens.Spacing.app(8)),
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A blank iconUrl gets a transparent Surface of the same size instead
                            // of an avatar. Child names then stay aligned whether or not an icon
                            // exists.
                            if (child.iconUrl.isBlank()) {
                                Surface(
                                    modifier = Modifier
                                        .size(PointsV35UsageDetailChildAvatarSize)
                                        .testTag("points-v35-usage-detail-resource-child-avatar"),
                                    color = Color.Transparent,
                                ) {}
                            } else {
                                SettingsAvatar(
                                    name = child.name,
                                    avatarUrl = child.iconUrl,
                                    modifier = Modifier
                                        .size(PointsV35UsageDetailChildAvatarSize)
                                        .testTag("points-v35-usage-detail-resource-child-avatar"),
                                    targetSize = PointsV35UsageDetailChildAvatarSize,
                                )
                            }
                            // A blank child name is shown as "--", which differs from the "-" used
                            // for a blank daily date.
                            Text(
                                text = child.name.ifBlank { "--" },
                                modifier = Modifier.weight(1f),
                                color = PointsSecondaryText,
                                style = CozeTokens.Typography.mini13,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // removePrefix strips one leading minus so the amount reads as a
                            // positive figure after the prefix, for example "-12.5" becomes
                            // "12.5". This amount goes through formatCommerceBalanceForDisplay,
                            // not the trimmed formatter used for totals.
                            Text(
                                text = "消耗 ${formatCommerceBalanceForDisplay(child.changeAmount.removePrefix("-"))}",
                                color = PointsPrimaryText,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                maxLines = 1,
                                modifier = Modifier.testTag("points-v35-usage-detail-resource-child-amount"),
                            )
                        }
                        // Children are separated by dividers, but none is drawn after the last
                        // child, so the block ends flush against the row divider below.
                        if (childIndex < item.children.lastIndex) {
                            Divider(
                                modifier = Modifier.fillMaxWidth(),
                                color = CozeTheme.colorScheme.alphaBlack90,
                                thickness = CozeTokens.Spacing.app(0.5f),
                            )
                        }
                    }
                }
            }
            // itemCount - 1 equals the last index, so this matches the daily list's rule of a
            // divider under every row but the last.
            PointsV35UsageDetailDivider(
                visible = index < itemCount - 1,
                tag = "points-v35-usage-detail-resource-divider",
            )
        }
    }
}

/**
 * Returning early when not visible composes nothing at all, so a hidden divider takes no space and
 * its test tag cannot be found.
 */
@Composable
private fun PointsV35UsageDetailDivider(
    visible: Boolean,
    tag: String,
) {
    if (!visible) return
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag),
        color = CozeTheme.colorScheme.alphaBlack90,
        thickness = CozeTokens.Spacing.app(0.5f),
    )
}
