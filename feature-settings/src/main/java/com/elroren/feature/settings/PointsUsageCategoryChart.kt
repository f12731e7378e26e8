/*
 * Draws a horizontal bar chart of credit usage totals by category. Incoming totals are first
 * padded and ordered into a fixed six-category list. The smallest and largest positive totals then
 * set a log scale, and each row's bar width is computed against it. Each row pairs a weighted bar,
 * with its category label drawn over it, and a fixed-width value column. Colors for both come from
 * one per-category lookup.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.CreditUsageCategory
import com.elroren.domain.commerce.CreditUsageCategoryTotal
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlin.math.ln

/**
 * Fixed width of the value column, so every bar starts and ends at the same x position regardless
 * of the number's length.
 */
internal const val PointsUsageChartValueWidthDp = 84

/**
 * Defines both which categories appear and their top-to-bottom order; totals for categories
 * outside this list are dropped by normalizedUsageCategories.
 */
internal val usageCategoryOptions = listOf(
    CreditUsageCategory.Agent,
    CreditUsageCategory.Coding,
    CreditUsageCategory.Video,
    CreditUsageCategory.CloudDevice,
    CreditUsageCategory.Meeting,
    CreditUsageCategory.Other,
)

@Composable
internal fun UsageCategoryChart(
    categories: List<CreditUsageCategoryTotal>,
) {
    // Always six rows, so the chart height stays stable even when the input is empty.
    val normalizedCategories = normalizedUsageCategories(categories)
    val values = normalizedCategories.map { it.total }
    // Zero totals are excluded so they cannot pull the log-scale minimum down to ln(0); with no
    // positive totals both bounds end up 0.0.
    val maxValue = values.filter { it > 0.0 }.maxOrNull() ?: 0.0
    // With a single positive total, min equals max and usageBarFraction returns a full bar.
    val minValue = values.filter { it > 0.0 }.minOrNull() ?: maxValue

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s2)
            .heightIn(min = 88.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        normalizedCategories.forEach { item ->
            val ratio = usageBarFraction(item.total, minValue, maxValue)
            val colors = usageCategoryColors(item.category)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                UsageCategoryBar(
                    item = item,
                    ratio = ratio,
                    colors = colors,
                    modifier = Modifier.weight(1f),
                )
                Text(
                    text = formatDisplayBalance(item.total, 3, true),
                    modifier = Modifier.width(PointsUsageChartValueWidthDp.dp),
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.End,
                    color = colors.second,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun UsageCategoryBar(
    item: CreditUsageCategoryTotal,
    ratio: Float,
    colors: Pair<Color, Color>,
    modifier: Modifier,
) {
    Box(
        modifier = modifier.height(22.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Zero totals draw no fill at all, matching the 0f fraction from usageBarFraction.
        if (item.total > 0.0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(ratio)
                    .height(22.dp)
                    .clip(RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp))
                    .background(colors.first),
            )
        }
        // Box stacks children, so the label overlays the start of the bar; its color switches when
        // no bar sits behind it.
        Text(
            text = item.category.label,
            modifier = Modifier.padding(start = 6.dp),
            color = if (item.total > 0.0) CozeTheme.colorScheme.text2 else colors.second,
            style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

internal fun normalizedUsageCategories(
    categories: List<CreditUsageCategoryTotal>,
): List<CreditUsageCategoryTotal> {
    // If a category appears twice in the input, associateBy keeps the last entry.
    val byCategory = categories.associateBy { it.category }
    return usageCategoryOptions.map { category ->
        byCategory[category] ?: CreditUsageCategoryTotal(category = category, total = 0.0)
    }
}

// Log-scaled bar width between 30% and 100% of the available space.
internal fun usageBarFraction(
    value: Double,
    minValue: Double,
    maxValue: Double,
): Float {
    // Zero or negative values get no bar, and ln is never reached for them.
    if (value <= 0.0) return 0f
    // Guards the division below against ln(0) and a zero denominator.
    if (minValue <= 0.0 || minValue == maxValue) return 1f
    // Example: min 1, max 100, value 10 gives (2.303 − 0) / 4.605 = 0.5, so the width is 0.3 + 0.5
    // × 0.7 = 0.65.
    val scaled = (ln(value) - ln(minValue)) / (ln(maxValue) - ln(minValue))
    // The minimum positive value maps to 0.3 and the maximum to 1.0; coerceIn keeps values outside
    // the bounds inside that range.
    return (0.3 + scaled * 0.7).toFloat().coerceIn(0.3f, 1f)
}

/**
 * The when has only an else branch, so every category gets the same pair: the bar fill first and
 * the text color second.
 */
@Composable
internal fun usageCategoryColors(category: CreditUsageCategory): Pair<Color, Color> = when (category) {
    else -> CozeTheme.colorScheme.alphaBlack90 to CozeTokens.CozeSpace.Text.text5
}
