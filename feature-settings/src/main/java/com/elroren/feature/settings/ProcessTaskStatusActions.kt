/*
 * Renders a background task's status line and a bottom action sheet for that task.
 * ProcessTaskStatus picks an indicator from task.status. Three of its branches delegate to
 * ProcessStatusWithIcon, which emits an icon, a spacer and a label into the caller's Row.
 * ProcessActionSheet stacks a full-screen scrim, a preview card with conditional view and
 * terminate rows, and a separate cancel card. Every row in the sheet is built by ProcessActionRow,
 * and the sheet itself holds no state. onOpen and onTerminate are invoked as given, without the
 * sheet also calling onDismiss.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Builds a single-line indicator whose content depends only on task.status; the Row fixes the
 * layout as start-aligned and vertically centred, so each branch contributes its children left to
 * right.
 */
@Composable
fun ProcessTaskStatus(task: ProcessTask) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        when (task.status) {
            ProcessTaskStatusKind.Running -> {
                // task.progress is drawn as a determinate fraction of the ring, so 0.25 fills a
                // quarter of it; the border color shows through for the unfilled remainder.
                CircularProgressIndicator(
                    progress = task.progress,
                    modifier = Modifier.size(14.dp),
                    color = ProcessGreen,
                    strokeWidth = 2.dp,
                    backgroundColor = SettingsBorderColor,
                )
                Spacer(Modifier.width(CozeTokens.Spacing.s1))
                Text(
                    text = task.statusText,
                    color = SettingsTertiaryText,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14,
                )
            }

            // Takeover is the only branch that ignores task.statusText: it shows a fixed label,
            // and both the 6dp dot and the label use the orange accent.
            ProcessTaskStatusKind.Takeover -> {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(ProcessOrange, CircleShape),
                )
                Spacer(Modifier.width(CozeTokens.Spacing.s1))
                Text(
                    text = "待接管",
                    color = ProcessOrange,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14,
                )
            }

            // Completed, Canceled and Failed differ only in icon and icon tint; the label stays
            // tertiary in all three, so only the icon carries the state's color.
            ProcessTaskStatusKind.Completed -> ProcessStatusWithIcon(
                icon = CozeIcons.circleCheck,
                text = task.statusText,
                iconTint = ProcessGreen,
                textColor = SettingsTertiaryText,
            )

            ProcessTaskStatusKind.Canceled -> ProcessStatusWithIcon(
                icon = CozeIcons.circleX,
                text = task.statusText,
                iconTint = SettingsTertiaryText,
                textColor = SettingsTertiaryText,
            )

            ProcessTaskStatusKind.Failed -> ProcessStatusWithIcon(
                icon = CozeIcons.circleAlert,
                text = task.statusText,
                iconTint = SettingsDangerText,
                textColor = SettingsTertiaryText,
            )
        }
    }
}

/**
 * Shows actions for one task over the whole screen. A tap on the scrim or the cancel row calls
 * onDismiss, and the view and terminate rows appear only when the task's flags allow them.
 */
@Composable
fun ProcessActionSheet(
    task: ProcessTask,
    onDismiss: () -> Unit,
    onOpen: () -> Unit,
    onTerminate: () -> Unit,
) {
    // The root fills the screen and pins its content to the bottom; its tap handler dismisses, and
    // its accessibility description embeds task.title.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("process-action-sheet-root")
            .semantics { contentDescription = "后台任务操作面板，${task.title}" }
            .background(Color(0x66000000))
            .cozeClickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // navigationBarsPadding keeps the cards above the system navigation bar; the empty click
        // handler on this column stops taps on the cards from reaching the root's dismiss handler.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s3)
                .testTag("process-action-sheet-content")
                // Swallows taps so they don't reach the dismissing scrim.
                .cozeClickable(onClick = {}),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            Surface(
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
                elevation = 0.dp,
            ) {
                Column(horizontalAlignment = Alignment.Start) {
                    // The preview copies the task with canTerminate forced false and passes a null
                    // onClick and a no-op onMore, so the card itself offers no actions; the rows
                    // below still read the real task.canTerminate.
                    ProcessTaskCard(
                        task = task.copy(canTerminate = false),
                        onClick = null,
                        onMore = {},
                        modifier = Modifier.padding(CozeTokens.Spacing.s2),
                    )
                    Divider(
                        color = SettingsBorderColor,
                    )
                    // When both canView and canTerminate are false, the first card holds only the
                    // preview and its divider, and the cancel card is the only action.
                    if (task.canView) {
                        ProcessActionRow(
                            text = "查看",
                            color = SettingsPrimaryText,
                            contentDescription = "查看后台任务，${task.title}",
                            modifier = Modifier.testTag("process-action-sheet-view"),
                            onClick = onOpen,
                        )
                    }
                    // This divider sits inside the terminate branch, so it separates the two rows
                    // only when terminate is shown; with canView false it stacks directly under
                    // the preview's divider.
                    if (task.canTerminate) {
                        Divider(
                            color = SettingsBorderColor,
                        )
                        ProcessActionRow(
                            text = "终止",
                            color = SettingsDangerText,
                            contentDescription = "终止后台任务，${task.title}",
                            modifier = Modifier.testTag("process-action-sheet-terminate"),
                            onClick = onTerminate,
                        )
                    }
                }
            }
            // Cancel lives in its own full-width card and calls the same onDismiss as a scrim tap.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                color = SettingsCardBackground,
                elevation = 0.dp,
            ) {
                ProcessActionRow(
                    text = "取消",
                    color = SettingsPrimaryText,
                    contentDescription = "取消后台任务操作",
                    modifier = Modifier.testTag("process-action-sheet-cancel"),
                    onClick = onDismiss,
                )
            }
        }
    }
}

/**
 * Emits three sibling children with no container of its own, so it depends on ProcessTaskStatus's
 * Row for horizontal layout and vertical centring.
 */
@Composable
private fun ProcessStatusWithIcon(
    icon: ImageVector,
    text: String,
    iconTint: androidx.compose.ui.graphics.Color,
    textColor: androidx.compose.ui.graphics.Color,
) {
    // The icon has no content description because the label beside it states the status.
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = Modifier.size(14.dp),
        tint = iconTint,
    )
    Spacer(Modifier.width(CozeTokens.Spacing.s1))
    Text(
        text = text,
        color = textColor,
        maxLines = 1,
        style = CozeTokens.Typography.sm14,
    )
}

@Composable
private fun ProcessActionRow(
    text: String,
    color: androidx.compose.ui.graphics.Color,
    contentDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Each row is a full-width, 52dp-tall target that shows the pressed-background color and is
    // announced with the button role.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(52.dp)
            .semantics(mergeDescendants = false) {
                // The explicit description replaces the short label for accessibility, so it can
                // name the task, for example by including task.title.
                this.contentDescription = contentDescription
            }
            .cozeClickable(
                color = SettingsPressedBackground,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = color,
            maxLines = 1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * These accent colors are shared by the status indicator: green for running progress and
 * completion, and orange for the takeover dot and label.
 */
private val ProcessGreen = Color(0xFF16A34A)
private val ProcessOrange = Color(0xFFF97316)
