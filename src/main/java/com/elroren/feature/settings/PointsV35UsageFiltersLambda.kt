/*
 * Builds the usage filter bar as a composable lambda property that draws from one PointsV35UiState
 * snapshot. Each picker shows the label of the current selection and, on a choice, sends a
 * matching PointsV35Intent through onIntent instead of changing any state itself. The only state
 * it writes is customRangeOpen, which it sets to true to open the custom date range selector and
 * never sets back to false. The category picker depends on showCategory, and exactly one of the
 * date chip or the reset button is shown, depending on whether the range is CUSTOM.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35UsageScope

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.commerce.PointsV35UsageCategoryOption
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Usage filter bar: a wrapping row of filter pickers followed by a divider.
internal class PointsV35UsageFiltersLambda(
    private val showCategory: Boolean,
    private val categoryOptions: List<PointsV35UsageCategoryOption>,
    private val state: PointsV35UiState,
    private val onIntent: (PointsV35Intent) -> Unit,
    private val customRangeOpen: MutableState<Boolean>,
) {
    val content: @Composable () -> Unit = {
        Column {
            // FlowRow wraps the pickers onto new lines when they don't fit; every picker carries
            // weight(1f), so pickers on the same line share its width equally.
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(10)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            ) {
                // The selected label comes from the first PointsV35SourceFilters entry whose
                // source equals state.usageSource; if none matches, a fixed all-sources fallback
                // label is shown instead.
                PointsV35RowPicker(
                    title = "积分来源",
                    selectedText = PointsV35SourceFilters.firstOrNull { it.source == state.usageSource }?.label ?: "所有来源",
                    options = PointsV35SourceFilters.map { it to it.label },
                    onSelected = { onIntent(PointsV35Intent.SelectSource(it)) },
                    enabled = true,
                    modifier = Modifier.weight(1f),
                )
                // Type labels are written out twice, once for the current value and once for the
                // option list, so both lists must change together or the selected text won't match
                // any option; both when blocks cover every enum entry with no else branch, so a
                // new entry fails compilation until it gets a label.
                PointsV35RowPicker(
                    title = "积分类型",
                    selectedText = when (state.usageType) {
                        PointsV35TypeFilter.ALL -> "所有类型"
                        PointsV35TypeFilter.CONSUME -> "消耗"
                        PointsV35TypeFilter.EARN -> "获取"
                    },
                    options = PointsV35TypeFilter.entries.map { it to when (it) {
                        PointsV35TypeFilter.ALL -> "所有类型"
                        PointsV35TypeFilter.CONSUME -> "消耗"
                        PointsV35TypeFilter.EARN -> "获取"
                    } },
                    onSelected = { onIntent(PointsV35Intent.SelectType(it)) },
                    enabled = true,
                    modifier = Modifier.weight(1f),
                )
                // Scope labels follow the same two-place pattern as the type picker and must
                // likewise be kept in step.
                PointsV35RowPicker(
                    title = "积分范围",
                    selectedText = when (state.usageScope) {
                        PointsV35UsageScope.COMMON -> "通用积分"
                        PointsV35UsageScope.LANE -> "专属积分"
                    },
                    options = PointsV35UsageScope.entries.map { it to when (it) {
                        PointsV35UsageScope.COMMON -> "通用积分"
                        PointsV35UsageScope.LANE -> "专属积分"
                    } },
                    onSelected = { onIntent(PointsV35Intent.SelectScope(it)) },
                    enabled = true,
                    modifier = Modifier.weight(1f),
                )
                if (showCategory) {
                    // A null category or a blank name shows a fixed not-available label; an empty
                    // categoryOptions list disables the picker, but it stays on screen as long as
                    // showCategory is true.
                    PointsV35RowPicker(
                        title = "积分类目",
                        selectedText = state.usageCategory?.name.orEmpty().ifBlank { "积分类目暂不可用" },
                        options = categoryOptions.map { it to it.name },
                        onSelected = { onIntent(PointsV35Intent.SelectCategory(it)) },
                        enabled = categoryOptions.isNotEmpty(),
                        modifier = Modifier.weight(1f),
                    )
                }
                // Time options arrive as plain label strings, so each one is paired with itself;
                // the custom option is offered only outside LANE scope. On a choice, the label is
                // mapped back to a hint key through usageTimeHintOptions, and that key is matched
                // by name against PointsV35TimeRange entries; an unknown label returns early
                // without any effect.
                PointsV35RowPicker(
                    title = "消费时间",
                    selectedText = usageTimeHintLabel(state.usageRange, state.usageTimeRangeValue),
                    options = usageTimeHintPickerOptions(allowCustom = state.usageScope != PointsV35UsageScope.LANE, showCustomSelected = state.usageRange == PointsV35TimeRange.CUSTOM, )
                        .map { it to it },
                    onSelected = { name ->
                        val hint = usageTimeHintOptions().firstOrNull { it.label == name }?.key ?: return@PointsV35RowPicker
                        val range = PointsV35TimeRange.entries.firstOrNull { it.name == hint }
                        if (range == PointsV35TimeRange.CUSTOM) {
                            // Choosing CUSTOM sends no intent from this picker; it only sets
                            // customRangeOpen to true.
                            customRangeOpen.value = true
                        } else {
                            // range is null when the hint key names no PointsV35TimeRange entry,
                            // and such a choice is silently dropped.
                            if (range != null) {
                                onIntent(PointsV35Intent.SelectUsageTimeRange(range))
                            }
                        }
                    },
                    enabled = true,
                    modifier = Modifier.weight(1f),
                )
                // While the range is CUSTOM, this date chip takes the place of the reset button in
                // the row.
                if (state.usageRange == PointsV35TimeRange.CUSTOM) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
                    ) {
                        Text(
                            text = "选择日期",
                            style = CozeTokens.Type.Caption,
                            color = com.elroren.ui.theme.LocalCozeColors.current.fg3,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Tapping the chip sets the same customRangeOpen flag, so a custom range
                        // can be reopened and edited.
                        Box(
                            modifier = Modifier
                                .clip(CozeTokens.Radius.RadiusS)
                                .background(CozeTheme.colorScheme.label1)
                                .clickable { customRangeOpen.value = true }
                                .padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(6)),
                        ) {
                            // The chip text comes from state.usageFilter.dateRange, not from the
                            // usageTimeRangeValue used by the time picker's label.
                            Text(
                                text = usageDateRangeLabel(state.usageFilter.dateRange),
                                style = CozeTokens.Type.Caption,
                                color = com.elroren.ui.theme.LocalCozeColors.current.fgWhite,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
                // Reset sends ResetUsageFilters and is hidden while the range is CUSTOM; unlike
                // the pickers, it takes no weight in the row.
                if (state.usageRange != PointsV35TimeRange.CUSTOM) {
                    PointsV35Button(
                        text = "重置",
                        onClick = { onIntent(PointsV35Intent.ResetUsageFilters) },
                        variant = PointsV35ButtonVariant.Tertiary,
                        modifier = com.elroren.ui.component.SweetMinToolboxSpec.minWidth(
                            width = Modifier.wrapContentWidth(),
                            minWidth = 76,
                        ),
                    )
                }
            }
            // The divider sits in the Column below the FlowRow, so it always comes after every
            // filter line, however many lines the row wraps to.
            PointsV35GroupedRowDivider(true)
        }
    }
}
