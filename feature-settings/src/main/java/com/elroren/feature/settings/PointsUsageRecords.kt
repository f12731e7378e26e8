/*
 * Renders the credit usage tab of the points settings screen in Compose and also exposes the
 * shared PointsButton and CreditDetailCard. CreditUsageTab takes one of two paths. Enterprise
 * accounts get dimension tabs, a list header and the records list. Other accounts first resolve
 * the summary state and then show a summary card followed by the records section. Both paths end
 * in CreditUsageRecordsList, which decides between loading, error, empty and populated record
 * states. Every composable here is stateless: the caller owns all state and is only told about
 * user actions through callbacks such as onOpenRange and onLoadMore.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CreditBalanceItem
import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageRecord
import com.elroren.domain.commerce.CreditUsageRecordPage
import com.elroren.domain.commerce.CreditUsageSummary
import com.elroren.domain.commerce.EnterpriseCreditUsageDimension
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
fun CreditUsageTab(
    summary: CreditUsageSummary?,
    page: CreditUsageRecordPage?,
    isLoading: Boolean,
    isRecordsLoading: Boolean,
    error: String?,
    recordsError: String?,
    isEnterprise: Boolean,
    selectedDimension: EnterpriseCreditUsageDimension,
    selectedRange: UsageTimeRange,
    selectedCategory: CreditUsageCategory?,
    onDimensionChange: (EnterpriseCreditUsageDimension) -> Unit,
    onOpenRange: () -> Unit,
    onOpenCategory: () -> Unit,
    onOpenUsageInfo: () -> Unit,
    onLoadMore: () -> Unit,
) {
    // The enterprise path never reads summary, isLoading or error; only the records page and its
    // own loading and error flags drive what is shown.
    if (isEnterprise) {
        // Each tab id is the enum constant's name, and onSelected maps it back with find; an id
        // that matches no constant yields null, so onDimensionChange is not called.
        PointsTabs(
            tabs = EnterpriseCreditUsageDimension.entries.map { PointsTabItem(it.name, it.label) },
            selectedId = selectedDimension.name,
            onSelected = { id -> EnterpriseCreditUsageDimension.entries.find { it.name == id }?.let(onDimensionChange) },
        )
        // The category filter exists only for the Project dimension. For the other dimensions the
        // header gets a null category and no category button, so a category the caller still
        // passes in is not shown.
        val showCategory = selectedDimension == EnterpriseCreditUsageDimension.Project
        UsageEnterpriseListHeader(
            range = selectedRange,
            category = if (showCategory) selectedCategory else null,
            showCategoryButton = showCategory,
            onOpenRange = onOpenRange,
            onOpenCategory = onOpenCategory,
        )
        // The empty text embeds the dimension's label, so each tab names its own kind of record
        // when it has nothing to list.
        CreditUsageRecordsList(
            records = page,
            isRecordsLoading = isRecordsLoading,
            recordsError = recordsError,
            emptyText = "当前时间范围暂无${selectedDimension.label}消耗记录",
            onLoadMore = onLoadMore,
        )
        // This return keeps the personal layout below from also being drawn under the enterprise
        // one.
        return
    }

    when {
        // The checks run in order, so loading wins over an error and an error wins over a missing
        // summary. For example, isLoading true with error set still shows the loading state. The
        // records section appears only once a summary is present.
        isLoading -> SettingsEmptyState(CozeIcons.refreshCcw, "加载中", "正在读取积分消耗")
        error != null -> SettingsEmptyState(CozeIcons.circleAlert, "加载失败", error)
        summary == null -> SettingsEmptyState(CozeIcons.receipt, "暂无消耗信息", "接口暂未返回积分消耗")
        else -> {
            // Here the range selector lives inside the summary card rather than in the list
            // header.
            UsageSummaryCard(
                summary = summary,
                selectedRange = selectedRange,
                onOpenRange = onOpenRange,
            )
            // The selected category is passed through unchanged; null means no filter and shows
            // the default label in the header.
            UsageRecordsSection(
                category = selectedCategory,
                onOpenCategory = onOpenCategory,
                records = page,
                isRecordsLoading = isRecordsLoading,
                recordsError = recordsError,
                onLoadMore = onLoadMore,
            )
        }
    }
}

@Composable
private fun UsageEnterpriseListHeader(
    range: UsageTimeRange,
    category: CreditUsageCategory?,
    showCategoryButton: Boolean,
    onOpenRange: () -> Unit,
    onOpenCategory: () -> Unit,
) {
    // The title takes weight 1f, so it absorbs the free width and pushes the selector buttons to
    // the end of the row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "全部消耗明细",
            modifier = Modifier.weight(1f),
            color = PointsSecondaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = CozeTokens.Weight.medium),
        )
        UsageSelectorButton(label = range.label, onClick = onOpenRange)
        // Only the Project dimension asks for the category button, so other dimensions show the
        // range selector alone.
        if (showCategoryButton) {
            UsageSelectorButton(label = category?.label ?: "全部", onClick = onOpenCategory)
        }
    }
}

/**
 * This personal-path header shows the category as plain text with a chevron instead of a bordered
 * selector, and it has no range button because the summary card carries one.
 */
@Composable
private fun UsageListHeader(
    category: CreditUsageCategory?,
    onOpenCategory: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "全部消耗明细",
            modifier = Modifier.weight(1f),
            color = PointsSecondaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = CozeTokens.Weight.medium),
        )
        // cozeClickable comes before padding, so the tap area includes the horizontal padding
        // around the label and chevron.
        Row(
            modifier =
                Modifier
                    .cozeClickable(onClick = onOpenCategory)
                    .padding(horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = category?.label ?: "全部",
                color = PointsPrimaryText,
                style = CozeTokens.Typography.sm14,
            )
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = PointsPrimaryText,
            )
        }
    }
}

/**
 * This fixed 86 by 28 dp pill is shared by the range and category selectors. SpaceBetween pins the
 * label to the left edge and the chevron to the right.
 */
@Composable
private fun UsageSelectorButton(
    label: String,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    val border = BorderStroke(0.5.dp, PointsBorderColor)
    // The click modifier follows the size modifiers, so the whole fixed box is the tap target.
    Surface(
        modifier =
            Modifier
                .width(86.dp)
                .height(28.dp)
                .cozeClickable(onClick = onClick),
        shape = shape,
        color = PointsPageBackground,
        border = border,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = label,
                color = PointsPrimaryText,
                style = CozeTokens.Typography.xs12,
            )
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = PointsPrimaryText,
            )
        }
    }
}

/**
 * The card stacks a header row with the total and the range selector, an optional limit line and
 * the per-category chart.
 */
@Composable
private fun UsageSummaryCard(
    summary: CreditUsageSummary,
    selectedRange: UsageTimeRange,
    onOpenRange: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = PointsCardBackground,
        border = BorderStroke(0.5.dp, PointsBorderColor),
        elevation = 1.dp,
    ) {
        Column(
            modifier = Modifier.padding(vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "累计用量",
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium,
                )
                // The total takes the remaining width on a single ellipsized line, so a long
                // figure cannot push the range button off the row.
                Text(
                    text = formatDisplayBalance(summary.total, 3, true),
                    modifier = Modifier.weight(1f),
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.lg18Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                UsageSelectorButton(label = selectedRange.label, onClick = onOpenRange)
            }
            // The limit line is drawn only for non-blank text, and it switches to the danger color
            // once summary.limitReached is true.
            summary.limitText.takeIf { it.isNotBlank() }?.let { limitText ->
                Text(
                    text = limitText,
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                    color = if (summary.limitReached) PointsDangerText else PointsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
            }
            // The chart receives the summary's category breakdown unchanged.
            UsageCategoryChart(summary.categories)
        }
    }
}

@Composable
private fun UsageRecordsSection(
    category: CreditUsageCategory?,
    onOpenCategory: () -> Unit,
    records: CreditUsageRecordPage?,
    isRecordsLoading: Boolean,
    recordsError: String?,
    onLoadMore: () -> Unit,
) {
    // The Spacer gives a fixed gap between the header and the list; the enterprise path adds no
    // such spacer.
    Column {
        UsageListHeader(
            category = category,
            onOpenCategory = onOpenCategory,
        )
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        CreditUsageRecordsList(
            records = records,
            isRecordsLoading = isRecordsLoading,
            recordsError = recordsError,
            emptyText = "当前时间范围暂无消耗记录",
            onLoadMore = onLoadMore,
        )
    }
}

/**
 * The list resolves its state with the precedence loading, then error, then empty, then records.
 * Because isRecordsLoading is checked first, a true value shows the loading state in place of any
 * records the page already holds.
 */
@Composable
private fun CreditUsageRecordsList(
    records: CreditUsageRecordPage?,
    isRecordsLoading: Boolean,
    recordsError: String?,
    emptyText: String,
    onLoadMore: () -> Unit,
) {
    when {
        isRecordsLoading -> SettingsEmptyState(CozeIcons.refreshCcw, "加载中", "正在读取消耗明细")
        recordsError != null -> SettingsEmptyState(CozeIcons.circleAlert, "加载失败", recordsError)
        // A null page and a page with an empty list lead to the same empty state, and both show
        // the caller's emptyText. In the else branch records is smart-cast to non-null.
        records == null || records.records.isEmpty() -> SettingsEmptyState(CozeIcons.receipt, "暂无消耗记录", emptyText)
        else -> {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
                color = PointsCardBackground,
            ) {
                Column {
                    // All rows share one rounded surface, and dividers are drawn between them.
                    records.records.forEachIndexed { index, record ->
                        UsageRecordCard(
                            record = record,
                        )
                        // A divider follows every row except the last. With three records, indices
                        // 0 and 1 get a divider, while index 2, which equals lastIndex, does not.
                        if (index < records.records.lastIndex) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(PointsBorderColor),
                            )
                        }
                    }
                }
            }
            // When hasMore is true, the button only calls onLoadMore; appending the next page is
            // left to the caller. Otherwise a centered end-of-list line is shown.
            if (records.hasMore) {
                PointsButton("加载更多", onLoadMore)
            } else {
                Text(
                    text = "已经到底",
                    modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s4),
                    color = PointsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * The left column is weighted and the amount on the right is not. The amount is therefore always
 * measured at full width, and the title and subtitle are the parts that get ellipsized.
 */
@Composable
private fun UsageRecordCard(
    record: CreditUsageRecord,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            ) {
                // weight with fill = false lets the title shrink to make room for the tag but not
                // stretch, so the tag sits right after the title text. Inactive records dim only
                // the title.
                Text(
                    text = record.title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (record.inactive) PointsTertiaryText else PointsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A tag is drawn only for a non-blank label, and it is colored by the record's
                // tagCategory.
                record.tagLabel.takeIf { it.isNotBlank() }?.let { tagLabel ->
                    PointsTag(
                        text = tagLabel,
                        category = record.tagCategory,
                    )
                }
            }
            // The link label is appended with " | " only when it is non-blank. For example,
            // subtitle "A" with link "B" gives "A | B", while a blank link leaves just "A".
            Text(
                text = if (record.linkLabel.isBlank()) record.subtitle else "${record.subtitle} | ${record.linkLabel}",
                color = PointsTertiaryText,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The refund line appears only for non-blank text, as a third single-line row.
            record.refundText.takeIf { it.isNotBlank() }?.let { refundText ->
                Text(
                    text = refundText,
                    color = PointsTertiaryText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Text(
            text = record.amountText,
            color = PointsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = CozeTokens.Weight.semibold),
            maxLines = 1,
        )
    }
}

/**
 * This full-width, 40 dp, transparent bordered button is public, so it can be reused outside this
 * tab; this file uses it for loading more records.
 */
@Composable
fun PointsButton(
    text: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().height(40.dp).cozeClickable(onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = Color.Transparent,
        border = BorderStroke(0.5.dp, PointsBorderColor),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = text,
                color = PointsPrimaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * The card shows a title, remaining over total, and a timestamp line for one credit balance item.
 */
@Composable
fun CreditDetailCard(
    item: CreditBalanceItem,
    titleOverride: String? = null,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = PointsCardBackground,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title falls back in order: titleOverride if it is non-null, even when empty;
                // otherwise item.title; and when that is blank, the source label.
                Text(
                    text = titleOverride ?: item.title.ifBlank { item.source.label },
                    modifier = Modifier.weight(1f),
                    color = PointsPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A blank remaining or total is replaced with "0" before formatting. For
                    // example, remaining "" with total "100" shows the formatted "0" followed by "
                    // /" and the formatted "100".
                    Text(
                        text = formatCommerceBalanceForDisplay(item.remaining.ifBlank { "0" }),
                        color = PointsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(fontWeight = CozeTokens.Weight.semibold),
                    )
                    Text(
                        text = " /" + formatCommerceBalanceForDisplay(item.total.ifBlank { "0" }),
                        color = PointsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
            // The timestamp text is computed from the whole item rather than a single field.
            Text(
                text = creditDetailTimestampText(item),
                color = PointsTertiaryText,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

/**
 * The tag is a pill whose colors come from one lookup by category. The first value is the pill
 * background and the second is the text color.
 */
@Composable
private fun PointsTag(
    text: String,
    category: CreditUsageCategory,
) {
    val colors = usageCategoryColors(category)
    Surface(
        color = colors.first,
        shape = CircleShape,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 2.dp),
            color = colors.second,
            style = CozeTokens.Typography.xs12,
        )
    }
}
