/*
 * Builds the usage section of the points screen as lazy list items: an optional enterprise
 * dimension switch, a filter bar, and then a loading, error or empty state or a list of rows. A
 * single flag from scope and dimension decides whether entity rows from entityUsage or member rows
 * from adminUsage are shown. The same condition also decides whether the category filter appears.
 * Both row kinds share pointsV35GroupedRowShape and PointsV35GroupedRowDivider, so consecutive
 * rows read as one block whose bottom corners round on the last row. Choices leave only as
 * PointsV35Intent values or a detail launch callback, and the custom range dialog's open flag is
 * the only local state.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.PointsV35AdminUsageItem
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.TimeZone

/**
 * The item's own category is used only when categoryProvided is true; otherwise the screen's
 * selected category stands in. The result is null when both are absent, so the row then shows no
 * tag.
 */
internal fun PointsV35EntityUsageItem.usageTagLabel(
    currentCategory: PointsV35UsageCategory?,
    categoryLabels: Map<PointsV35UsageCategory, String>
): String? {
    val category = this.category.takeIf { categoryProvided } ?: currentCategory
    // The map lookup is null for a category without an entry, and that null is handed unchanged to
    // the category's usageTagLabel.
    return category?.let { it.usageTagLabel(categoryLabels[it]) }
}

/**
 * Items are appended in a fixed order: dimension switch, filters, one result block, then an
 * optional load-more footer. Every key is either a fixed string or derived from item ids, so
 * scroll position follows content across recompositions.
 */
internal fun LazyListScope.pointsV35UsageItems(
    state: PointsV35UiState,
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone,
    onIntent: (PointsV35Intent) -> Unit,
    onOpenUsageDetail: (PointsV35UsageDetailLaunchParams) -> Unit
) {
    // The dimension switch is added only with enterprise permission, so without it
    // state.usageDimension still applies but cannot be changed here.
    if (state.permissions.showEnterpriseDimensions) {
        item(key = "enterprise-dimensions") {
            PointsV35SegmentedControl(
                values = PointsV35UsageDimension.entries,
                selected = state.usageDimension,
                label = {
                    when (it) {
                        // The when is exhaustive over the enum, so adding a dimension entry stops
                        // this from compiling until a label is given.
                        PointsV35UsageDimension.Project -> "项目维度"
                        PointsV35UsageDimension.Organization -> "组织维度"
                        PointsV35UsageDimension.Member -> "成员维度"
                    }
                },
                onSelected = { onIntent(PointsV35Intent.SelectUsageDimension(it)) },
                modifier = Modifier
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .padding(bottom = CozeTokens.Spacing.app(10))
                    .testTag("points-v35-enterprise-dimensions")
            )
        }
    }
    item(key = "usage-filters") {
        PointsV35UsageFilters(
            state = state,
            currentTimeMillisProvider = currentTimeMillisProvider,
            timeZone = timeZone,
            onIntent = onIntent,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4)
        )
    }

    // Personal scope and the project dimension list entities; other dimensions list members.
    val entityMode =
        state.usageScope == PointsV35UsageScope.Personal || state.usageDimension == PointsV35UsageDimension.Project
    // The star projection is enough because only loading, errorMessage, items and loadingMore are
    // read from whichever list state the flag selects.
    val currentResult: PointsV35ListState<*> =
        if (entityMode) state.entityUsage else state.adminUsage
    // Branch order matters. Loading wins even when rows are already loaded. An error card appears
    // only with no items, so a failed refresh over five loaded rows keeps showing the rows. An
    // empty list shows the empty state only after both checks pass.
    when {
        currentResult.loading -> item(key = "usage-loading") {
            PointsV35UsageLoadingState()
        }

        currentResult.errorMessage != null && currentResult.items.isEmpty() -> item(key = "usage-error") {
            PointsV35UsageStateContainer {
                PointsV35CenterState(
                    title = "加载失败",
                    message = currentResult.errorMessage.orEmpty(),
                    type = PageMeaningfulContentType.ERROR,
                    onRetry = { onIntent(PointsV35Intent.Retry) }
                )
            }
        }

        currentResult.items.isEmpty() -> item(key = "usage-empty") {
            PointsV35UsageEmptyState()
        }

        // state.entityUsage.items is the same list as currentResult.items here, because both
        // follow entityMode. The key joins entityId, entityType and bizType and must be unique
        // within the list, since LazyList rejects duplicate keys.
        entityMode -> itemsIndexed(
            items = state.entityUsage.items,
            key = { _, item -> "${item.entityId}:${item.entityType}:${item.bizType}" }
        ) { index, item ->
            val range = state.usageRange.toTimestampRange(
                currentTimeMillisProvider = currentTimeMillisProvider,
                customRange = state.customUsageRange,
                timeZone = timeZone
            )
            // The range is computed inside each row's content, so it uses the provider's time at
            // composition. A null result from toDetailLaunchParams means the tap opens nothing.
            PointsV35EntityUsageRow(
                item = item,
                index = index,
                itemCount = state.entityUsage.items.size,
                scope = state.usageScope,
                zone = timeZone,
                categoryLabel = item.usageTagLabel(
                    currentCategory = state.usageCategory,
                    categoryLabels = state.usageMeta?.categoryLabels.orEmpty()
                ),
                first = index == 0,
                onClick = {
                    item.toDetailLaunchParams(state.usageScope, range, state.usageRange)?.let(onOpenUsageDetail)
                }
            )
        }

        else -> itemsIndexed(
            items = state.adminUsage.items,
            key = { _, item -> "${item.entityId}:${item.userId}" }
        ) { index, item ->
            PointsV35AdminUsageRow(
                item = item,
                index = index,
                itemCount = state.adminUsage.items.size,
                first = index == 0
            )
        }
    }
    // The footer is checked independently of the branch above, so it can also follow the loading,
    // error or empty item when loadingMore is set.
    if (currentResult.loadingMore) {
        item(key = "usage-load-more") {
            PointsV35LoadMore()
        }
    }
}

/**
 * Gives the state views the same horizontal inset as the rows, aligned to the top start.
 */
@Composable
private fun PointsV35UsageStateContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart
    ) { content() }
}

/**
 * Renders the rounded-top filter surface and owns the custom range dialog that its contents can
 * open.
 */
@Composable
private fun PointsV35UsageFilters(
    state: PointsV35UiState,
    currentTimeMillisProvider: () -> Long,
    timeZone: TimeZone,
    onIntent: (PointsV35Intent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The state object is kept whole so it can be passed down for the content to open the dialog,
    // while the delegated var below lets the dialog callbacks close it. It lasts only while this
    // item stays composed.
    val customRangeOpen = remember { mutableStateOf(false) }
    var showCustomRange by customRangeOpen
    val categoryOptions = state.usageMeta?.categoryOptions.orEmpty()
    // Category filters show only when options exist and the list is in entity mode, which is the
    // same test as entityMode in pointsV35UsageItems.
    val showFilters = categoryOptions.isNotEmpty() &&
        (state.usageScope == PointsV35UsageScope.Personal ||
            state.usageDimension == PointsV35UsageDimension.Project)
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .testTag("points-v35-usage-filters"),
        shape = RoundedCornerShape(
            topStart = CozeTokens.Spacing.app(12),
            topEnd = CozeTokens.Spacing.app(12),
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        color = CozeTheme.colorScheme.bg2
    ) {
        // FlowRow wraps filter controls onto new lines when the width runs out, with 8 app units
        // between lines.
        FlowRow(
            modifier = Modifier.padding(CozeTokens.Spacing.app(12)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8))
        ) {
            PointsV35UsageFiltersContent(
                showCategory = showFilters,
                categoryOptions = categoryOptions,
                state = state,
                onIntent = onIntent,
                customRangeOpen = customRangeOpen
            )
        }
    }
    // Confirming closes the dialog and sends the chosen range together with UsageTimeRange.Custom
    // in one intent. Dismissing only closes it, leaving the previous range in state.
    UsageCustomRangeDialog(
        visible = showCustomRange,
        selected = state.customUsageRange,
        currentTimeMillisProvider = currentTimeMillisProvider,
        timeZone = timeZone,
        onConfirm = {
            showCustomRange = false
            onIntent(PointsV35Intent.SelectUsageRange(UsageTimeRange.Custom, it))
        },
        onDismiss = { showCustomRange = false }
    )
}

/**
 * Top corners are never rounded, since the filter bar above rounds only its top. With itemCount 1
 * the single row rounds its bottom. With 3 rows, indexes 0 and 1 are square and index 2 rounds its
 * bottom 12dp corners. The arguments run topStart, topEnd, bottomEnd, bottomStart. The index == 0
 * branch gives the same square shape as the else branch.
 */
private fun pointsV35GroupedRowShape(index: Int, itemCount: Int): RoundedCornerShape {
    return when {
        itemCount <= 1 -> RoundedCornerShape(
            0.dp,
            0.dp,
            12.dp,
            12.dp
        )

        index == 0 -> RoundedCornerShape(0.dp)
        index == itemCount - 1 -> RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp)
        else -> RoundedCornerShape(0.dp)
    }
}

@Composable
private fun PointsV35EntityUsageRow(
    item: PointsV35EntityUsageItem,
    index: Int,
    itemCount: Int,
    scope: PointsV35UsageScope,
    zone: TimeZone,
    categoryLabel: String?,
    first: Boolean,
    onClick: () -> Unit
) {
    // canOpenDetail both enables the tap and decides whether the chevron is drawn, so a row never
    // shows the chevron without responding to taps.
    val clickable = item.canOpenDetail(scope)
    val shape = pointsV35GroupedRowShape(index, itemCount)
    // Only the first row carries the meaningful-content marker, so a list reports that content
    // once no matter how many rows it has.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4)
            .then(
                if (first) Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT) else Modifier
            )
            .cozeClickable(enabled = clickable, onClick = onClick),
        shape = shape,
        color = PointsCardBackground
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                Surface(
                    modifier = Modifier.size(20.dp),
                    shape = CircleShape,
                    color = Color.Transparent
                ) {
                    PointsV35EntityUsageAvatar(item)
                }
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6))
                    ) {
                        // weight with fill = false lets a long name shrink and ellipsize while
                        // leaving room for the tag, without stretching a short name. Deleted items
                        // get the dimmer tertiary color.
                        Text(
                            text = item.displayName(),
                            modifier = Modifier.weight(1f, fill = false),
                            color = if (item.isDeleted) PointsTertiaryText else PointsPrimaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                        )
                        // Blank labels are treated like null, so no empty bordered pill is drawn.
                        categoryLabel?.takeIf { it.isNotBlank() }?.let {
                            Surface(
                                shape = CircleShape,
                                color = Color.Transparent,
                                border = BorderStroke(0.5.dp, PointsBorderColor)
                            ) {
                                Text(
                                    text = it,
                                    style = CozeTokens.Typography.xs12
                                )
                            }
                        }
                    }
                    Text(
                        text = formatPointsV35Timestamp(item.lastUpdatedAtEpochSeconds, zone, false),
                        color = PointsTertiaryText,
                        style = CozeTokens.Typography.xs12
                    )
                }
                Column(horizontalAlignment = Alignment.End) {
                    // The amount is always shown as a deduction by prefixing a minus sign to the
                    // formatted change.
                    Text(
                        text = "-${formatCommerceBalanceForDisplay(item.changeAmount)}",
                        color = PointsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
                    )
                    // refundAmount is a string. A blank or unparsable value counts as 0.0 and
                    // hides the line, so "1.50" shows and "0" does not. The raw string is
                    // displayed unformatted.
                    if ((item.refundAmount.toDoubleOrNull() ?: 0.0) > 0.0) {
                        Text(
                            text = "已退还 ${item.refundAmount}",
                            color = PointsTertiaryText,
                            style = CozeTokens.Typography.xs12
                        )
                    }
                }
                if (clickable) {
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = PointsPrimaryText
                    )
                }
            }
            // Every row except the last draws a bottom divider. With 3 rows, indexes 0 and 1 get
            // one and index 2 does not.
            PointsV35GroupedRowDivider(
                visible = index < itemCount - 1
            )
        }
    }
}

/**
 * Shared by both row kinds. When hidden it draws nothing at all, so the last row's height does not
 * include a divider.
 */
@Composable
internal fun PointsV35GroupedRowDivider(visible: Boolean) {
    if (visible) {
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = PointsBorderColor,
            thickness = 0.5.dp
        )
    }
}

/**
 * Member rows have no tap, tag or timestamp: just avatar, name and total credit. They use the same
 * grouped shape and divider rules as entity rows.
 */
@Composable
private fun PointsV35AdminUsageRow(
    item: PointsV35AdminUsageItem,
    index: Int,
    itemCount: Int,
    first: Boolean
) {
    val shape = pointsV35GroupedRowShape(index, itemCount)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4)
            .then(
                if (first) Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT) else Modifier
            ),
        shape = shape,
        color = PointsCardBackground
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 64.dp)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
            ) {
                SettingsAvatar(
                    name = item.name,
                    avatarUrl = item.avatarUrl,
                    modifier = Modifier.size(32.dp)
                )
                // A blank name shows "--", while the avatar still receives the original name.
                Text(
                    text = item.name.ifBlank { "--" },
                    modifier = Modifier.weight(1f),
                    color = PointsPrimaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
                // The total is shown without trailing zeros and, unlike entity rows, without a
                // sign prefix.
                Text(
                    text = formatDisplayBalance(item.totalCredit, trimTrailingZeros = true),
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold)
                )
            }
            PointsV35GroupedRowDivider(visible = index < itemCount - 1)
        }
    }
}
