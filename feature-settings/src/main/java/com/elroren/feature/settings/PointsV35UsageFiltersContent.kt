/*
 * Lays out the usage filter bar: an optional category chip and a time-range chip, then the
 * consumed total. Chip picks reach the caller as PointsV35Intent values through onIntent, except
 * the custom range, which only sets the caller-owned customRangeOpen flag.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight

import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageCategoryOption
import com.elroren.ui.theme.CozeTokens

// Content of the usage filter flow row: the filter chips, then the consumed total.
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.PointsV35UsageFiltersContent(
  showCategory: Boolean,
  categoryOptions: List<PointsV35UsageCategoryOption>,
  state: PointsV35UiState,
  onIntent: (PointsV35Intent) -> Unit,
  customRangeOpen: MutableState<Boolean>,
) {
  Row(
    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
  ) {
    if (showCategory) {
      // A null usageCategory is matched as the All option; if no option matches, a fixed fallback
      // text is shown.
      val categoryLabel =
        categoryOptions
          .firstOrNull { it.category == (state.usageCategory ?: PointsV35UsageCategory.All) }
          ?.label ?: "全部"
      // All is mapped to null in values, so picking it sends SelectUsageCategory(null) and a null
      // selection highlights it; the label lambda maps null back to All, with "-" when no option
      // matches.
      PointsV35MenuChip(
        text = categoryLabel,
        values = categoryOptions.map { if (it.category == PointsV35UsageCategory.All) null else it.category },
        selected = state.usageCategory,
        label = { category ->
          categoryOptions.firstOrNull { it.category == (category ?: PointsV35UsageCategory.All) }?.label ?: "-"
        },
        onSelected = { onIntent(PointsV35Intent.SelectUsageCategory(it)) },
      )
    }
    // Custom is not sent as an intent; it sets customRangeOpen to true and leaves state.usageRange
    // unchanged here.
    PointsV35MenuChip(
      text = state.usageRange.label,
      values = UsageTimeRange.entries,
      selected = state.usageRange,
      label = UsageTimeRange::label,
      onSelected = { range ->
        if (range == UsageTimeRange.Custom) customRangeOpen.value = true else onIntent(PointsV35Intent.SelectUsageRange(range))
      },
    )
  }

  Row(
    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = "已消耗",
      style = CozeTokens.Typography.mini13,
      color = PointsTertiaryText,
    )
    // With the category chip hidden, null is passed as the selection, so any stored usageCategory
    // is ignored for the total.
    Text(
      text = formatDisplayBalance(pointsV35DisplayedUsageTotal(selected = if (showCategory) state.usageCategory else null, summary = state.usageSummary), withUnit = true),
      style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
      color = PointsPrimaryText,
    )
  }
}
