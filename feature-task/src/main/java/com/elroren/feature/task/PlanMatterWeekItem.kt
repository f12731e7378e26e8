/*
 * Draws a week strip for picking a day. The header shows the year and month of the shared
 * selectedDate. Under it, a row holds one cell per entry in week. Tapping a cell writes that day
 * into selectedDate, which recomposes this item and highlights the new cell. The header follows
 * the selection, not the week list.
 */
package com.elroren.feature.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.elroren.ui.theme.CozeTokens

import kotlinx.datetime.LocalDate

/**
 * Cells appear in the order of week. The weekday labels come from each date itself, so they stay
 * correct whatever that order is.
 */
private class PlanMatterWeekItem(
    private val selectedDate: MutableState<LocalDate>,
    private val week: List<LocalDate>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
            Text(
                text = "${selectedDate.value.year} 年 ${selectedDate.value.monthNumber} 月",
                color = taskPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = "可选中日期，查看对应日程。",
                color = taskMutedText,
                style = CozeTokens.Typography.xs12,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // SpaceBetween spreads the cells across the full width. If week is empty, the row
                // is empty. If a date appears twice, both cells highlight.
                week.forEach { day ->
                    val isSelected = day == selectedDate.value
                    // Modifier order matters here. The clip comes before the background and
                    // clickable, so the fill and the ripple are rounded. The padding comes last,
                    // so it lies inside the tappable, highlighted area.
                    Column(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(CozeTokens.Radius.roundedSm))
                                .background(if (isSelected) taskPrimaryText else Color.Transparent)
                                .clickable { selectedDate.value = day }
                                .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s2),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A selected cell inverts its colours: the background uses the primary
                        // text colour and the text uses the card background.
                        Text(
                            text = legacyWeekdayName(day),
                            color = if (isSelected) taskCardBackground else taskMutedText,
                            style = CozeTokens.Typography.xs12,
                        )
                        // The day of month is shown without zero padding, for example 5 rather
                        // than 05.
                        Text(
                            text = day.dayOfMonth.toString(),
                            color = if (isSelected) taskCardBackground else taskPrimaryText,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                }
            }
        }
    }
}

/** The short weekday name of a day in the week strip, Monday first. */
private fun legacyWeekdayName(day: LocalDate): String =
    listOf("一", "二", "三", "四", "五", "六", "日")[day.dayOfWeek.ordinal]
