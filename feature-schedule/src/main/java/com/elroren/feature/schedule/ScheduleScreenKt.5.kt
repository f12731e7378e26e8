package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.ui.theme.CozeTokens

/**
 * Whole-cell tab with no ripple; the selected tab is marked only by the card background.
 */
@Composable
private fun ScheduleTabButton(
    tab: ScheduleTab,
    selected: Boolean,
    icon: ImageVector,
    onTabSelected: (ScheduleTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same source survives recomposition of this button.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = if (selected) settingsCardBackground else Color.Transparent,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = { onTabSelected(tab) },
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Decorative; the label text next to it carries the tab name for accessibility.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = settingsPrimaryText,
        )
        Spacer(modifier = Modifier.size(CozeTokens.Spacing.s2))
        Text(
            text = tab.label,
            color = settingsPrimaryText,
            maxLines = 1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Small rounded chip; the icon, when given, follows the text.
 */
@Composable
private fun ScheduleTag(
    text: String,
    icon: ImageVector? = null,
) {
    Row(
        modifier = Modifier
            .background(settingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedSm))
            .padding(horizontal = CozeTokens.Spacing.s2, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, color = settingsSecondaryText, style = CozeTokens.Typography.xs12)
        if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = settingsTertiaryText,
            )
        }
    }
}

/**
 * Calendar list with loading, error and empty states, plus a date picker overlay.
 */
@Composable
private fun ScheduleCalendarTab(
    date: ScheduleLocalDate,
    title: String,
    loading: Boolean,
    errorMessage: String?,
    items: List<ScheduleCalendarItem>,
    onDateSelected: (ScheduleLocalDate) -> Unit,
    onRetry: () -> Unit,
    onCreateClick: () -> Unit,
    onItemClick: (ScheduleItem) -> Unit,
) {
    // Keyed on date, so a new date from the caller drops any open picker and starts closed at that
    // date.
    var datePickerState by remember(date) { mutableStateOf(ScheduleDatePickerState.closed(date)) }
    val presentation = scheduleListBodyPresentation(
        itemCount = items.size,
        loading = loading,
        errorMessage = errorMessage,
    )
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            horizontal = CozeTokens.Spacing.s4,
            vertical = CozeTokens.Spacing.s3,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        when (presentation) {
            ScheduleListBodyPresentation.Loading -> {
                item(key = "loading") {
                    ScheduleStateMessage(
                        icon = CozeIcons.ArrowClockwise,
                        title = stringResource(R.string.schedule_loading),
                        subtitle = null,
                        iconModifier = Modifier,
                        actionLabel = null,
                        onAction = null,
                    )
                }
                // Returning here keeps the calendar rows out, so the loading message is the only
                // list entry.
                return@LazyColumn
            }

            ScheduleListBodyPresentation.Error -> {
                item(key = "error") {
                    ScheduleStateMessage(
                        icon = CozeIcons.Error,
                        title = stringResource(R.string.schedule_error),
                        subtitle = errorMessage,
                        iconModifier = Modifier,
                        actionLabel = stringResource(R.string.schedule_retry),
                        onAction = onRetry,
                    )
                }
                // The error row is the only entry; retry goes back through onRetry rather than
                // being handled here.
                return@LazyColumn
            }

            ScheduleListBodyPresentation.Empty -> {
                item(key = "empty") {
                    ScheduleStateMessage(
                        icon = CozeIcons.CalendarBlank,
                        title = stringResource(R.string.schedule_empty),
                        subtitle = null,
                        iconModifier = Modifier.rotate(270f),
                        actionLabel = null,
                        onAction = null,
                    )
                }
                // The empty message stands alone; nothing below is added when there are no items.
                return@LazyColumn
            }

            // Only this branch falls through to the item rows.
            ScheduleListBodyPresentation.Content -> Unit
        }

        // Keys come from position, so a row keeps its key only while its index in items stays the
        // same.
        itemsIndexed(
            items = items,
            key = { index, _ -> "calendar-$index" },
        ) { index, item ->
            when (item) {
                is ScheduleMonthItem -> {
                    // Tapping a month header opens the picker seeded with that month item's date.
                    ScheduleMonthHeader(item.timestamp, interactive = true) {
                        datePickerState = ScheduleDatePickerState(
                            selectedDate = ScheduleLocalDate.fromDomain(item.date),
                            visible = true,
                        )
                    }
                }
                is ScheduleListItemCard -> {
                    // A card with index 1 also gets a month header above it, without the
                    // tap-to-pick behaviour of ScheduleMonthItem headers.
                    if (item.index == 1) {
                        ScheduleMonthHeader(item.timestamp)
                    }
                    if (item is ScheduleSummaryItem) {
                        ScheduleSummaryCard(
                            item = item,
                            date = date,
                            title = title,
                            onDateSelected = onDateSelected,
                            onCreateClick = onCreateClick,
                        )
                    } else {
                        ScheduleItemCard(
                            item = item,
                            isFirst = index == items.indexOfFirst { candidate ->
                                candidate is ScheduleSummaryItem && candidate.index == item.index
                            },
                            onClick = { onItemClick(item) },
                        )
                    }
                }
            }
        }
    }
    // The picker is drawn outside the LazyColumn, so it is not scrolled or keyed as a list row.
    ScheduleDatePickerPanel(
        datePickerState.visible,
        date,
        { datePickerState = datePickerState.copy(visible = false) },
        { selected ->
            datePickerState = datePickerState.copy(visible = false)
            // The picker is hidden first; the new date then comes back through the caller, which
            // also resets the state above.
            onDateSelected(selected)
        },
    )
}
