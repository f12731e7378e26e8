package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Only Calendar and Management are listed here, while GlobalScheduleTabs iterates
 * ScheduleTab.entries. A new entry shows up in the global row but not in this one until a button
 * is added.
 */
@Composable
private fun EmbeddedScheduleTabs(
    tab: ScheduleTab,
    onTabSelected: (ScheduleTab) -> Unit,
    modifier: Modifier = Modifier
) {
    // Background is applied before padding, so the tinted pill spans the full width and the 4.dp
    // inset sits inside it, around both buttons.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = settingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
            )
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons take weight 1f, so each gets half of the width left after the 4.dp gap.
        ScheduleTabButton(
            tab = ScheduleTab.Calendar,
            selected = tab == ScheduleTab.Calendar,
            icon = CozeIcons.calendarClock,
            onTabSelected = onTabSelected,
            modifier = Modifier.weight(1f)
        )
        ScheduleTabButton(
            tab = ScheduleTab.Management,
            selected = tab == ScheduleTab.Management,
            icon = CozeIcons.sheet,
            onTabSelected = onTabSelected,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
internal fun GlobalScheduleTabs(
    tab: ScheduleTab,
    onTabSelected: (ScheduleTab) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Entries order is fixed, so each positional remember below keeps one interaction source
        // per tab across recompositions. With indication = null there is no ripple, and only the
        // text color marks the selected tab.
        ScheduleTab.entries.forEach { scheduleTab ->
            val interactionSource = remember { MutableInteractionSource() }
            Text(
                text = scheduleTab.label,
                color = if (scheduleTab == tab) settingsPrimaryText else settingsTertiaryText,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 32.sp
                ),
                modifier = Modifier.selectable(
                    selected = scheduleTab == tab,
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Tab,
                    onClick = { onTabSelected(scheduleTab) }
                )
            )
        }
    }
}

@Composable
internal fun ScheduleEmptyState(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = CozeTokens.Spacing.app(44)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so it has no content description and the title text carries the
        // meaning.
        Icon(
            imageVector = CozeIcons.calendar,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = settingsPrimaryText
        )
        Text(
            text = title,
            color = settingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
        Text(
            text = message,
            color = settingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6)
        )
        // This adds to the s3 spacedBy gaps, so the button sits s3 + s1 + s3 below the message.
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        CozeButton(
            size = ButtonSize.Small,
            icon = {
                Icon(
                    imageVector = CozeIcons.plus,
                    contentDescription = null
                )
            },
            onClick = onClick
        ) {
            Text(buttonText)
        }
    }
}
