package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.elroren.domain.schedule.ScheduleCalendarItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

// Non-weekly groups all share order 0; weekly titles without a weekday go last.
private fun String.scheduleWeekdayOrder(group: ManageGroup): Int {
    if (group != ManageGroup.Weekly) return 0
    // Monday maps to 0 and Sunday to 6. The first weekday in this list that appears in the title
    // sets the order. A title naming two weekdays therefore sorts by the earlier one in the list,
    // not by where it appears in the title.
    return listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        .indexOfFirst { contains(it) }
        .takeIf { it >= 0 }
        ?: Int.MAX_VALUE
}

/**
 * Groups the items by their item status and orders the groups by the status sort index.
 */
public fun scheduleCalendarBlocks(items: List<ScheduleCalendarItem>): List<ScheduleCalendarBlock> {
    // Items with an empty list give no blocks. groupBy keeps first-seen order, and sortedBy is
    // stable. Statuses with the same jsSortIndex therefore keep their first-seen order, and items
    // keep their input order within a block.
    return items
        .groupBy { it.status.toItemStatus(it.highFrequency) }
        .toList()
        .sortedBy { (status, _) -> status.jsSortIndex }
        .map { (status, groupItems) ->
            ScheduleCalendarBlock(
                title = status.title,
                items = groupItems,
            )
        }
}

public fun scheduleFilterHostLayer(
    embedded: Boolean,
    filterOverlayRendered: Boolean,
): ScheduleFilterHostLayer =
    if (!embedded && filterOverlayRendered) {
        ScheduleFilterHostLayer.SameWindowRoot
    } else {
        ScheduleFilterHostLayer.Parent
    }

public fun scheduleCreateHostLayer(createOverlayVisible: Boolean): ScheduleCreateHostLayer =
    if (createOverlayVisible) {
        ScheduleCreateHostLayer.SameWindowRoot
    } else {
        ScheduleCreateHostLayer.Parent
    }

// The layer depends only on the overlay's visibility; `embedded` does not change it.
public fun scheduleSecondaryHostLayer(
    embedded: Boolean,
    secondaryOverlayVisible: Boolean,
): ScheduleSecondaryHostLayer =
    if (secondaryOverlayVisible) {
        ScheduleSecondaryHostLayer.WindowOverlay
    } else {
        ScheduleSecondaryHostLayer.Parent
    }

public fun ScheduleScreenUiState.requiresScheduleCreateRootOverlay(): Boolean = createVisible

/**
 * Global dialogs show in both modes. Only the back button, tab layout and standalone chrome
 * differ.
 */
public fun scheduleChromePolicy(embedded: Boolean): ScheduleChromePolicy = if (embedded) {
    ScheduleChromePolicy(
        showBackButton = false,
        showTabContentSeparately = true,
        supportsStandaloneChrome = false,
        showGlobalDialogs = true,
    )
} else {
    ScheduleChromePolicy(
        showBackButton = true,
        showTabContentSeparately = false,
        supportsStandaloneChrome = true,
        showGlobalDialogs = true,
    )
}

@Composable
private fun DateChip(
    date: ScheduleLocalDate,
    selected: Boolean,
    onClick: () -> Unit,
    spec: ScheduleDateStripSpec,
    modifier: Modifier = Modifier,
) {
    val itemSpec = if (selected) {
        spec.selectedItem
    } else {
        spec.unselectedItem
    }
    Surface(
        modifier = modifier
            .height(spec.itemHeight)
            .alpha(itemSpec.alpha)
            .cozeClickable(
                onClick = onClick,
            ),
        shape = RoundedCornerShape(spec.itemRadius),
        color = resolve(itemSpec.backgroundColor),
    ) {
        Column(
            modifier = Modifier.padding(spec.itemPadding),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = date.scheduleWeekdayShortName(),
                style = CozeTokens.Typography.xs12,
                color = settingsPrimaryText,
                maxLines = 1,
            )
            Text(
                text = date.dayOfMonth.toString(),
                style = spec.dateNumberTextStyle,
                color = settingsPrimaryText,
                maxLines = 1,
            )
        }
    }
}

@Composable
internal fun ScheduleBlockTitle(title: String) {
    Text(
        text = title,
        style = CozeTokens.Typography.sm14,
        color = settingsTertiaryText,
    )
}
