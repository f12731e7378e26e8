/*
 * Draws the share panel's two privacy choices, private and public, as rows separated by a thin
 * inset divider. The current `TaskShareInfo` decides which row shows a check mark, and a tap
 * reports the chosen public flag through `onPrivacyChange`. The panel keeps no state, so the
 * caller must update `info` and `updating` before the selection changes. Both rows share the
 * private `TaskSharePrivacyRow` layout.
 */
package com.elroren.feature.task

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.task.TaskShareInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.theme.CozeTokens

internal class TaskSharePanelContent(
    private val icons: TaskDetailIcons,
    private val info: TaskShareInfo?,
    private val updating: Boolean,
    private val onPrivacyChange: (Boolean) -> Unit,
) {
    /**
     * While `info` is null, neither row is selected, because both `null == false` and `null ==
     * true` are false. Both rows are disabled while `info` is null or an update is running, so a
     * second tap cannot start a second change.
     */
    @Composable
    operator fun invoke() {
        // In the divider, `padding` comes before `background`, so the colour fills only the area
        // after the 52dp start inset. This leaves the line under the text and not under the icon.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 行 1：仅限自己
            TaskSharePrivacyRow(
                icon = icons.lock,
                check = icons.check,
                title = "仅限自己",
                subtitle = "仅自己可见",
                selected = info?.isPublic == false,
                enabled = info != null && !updating,
            ) { onPrivacyChange(false) }

            // 分隔线（从图标右侧缩进开始）
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .padding(start = 52.dp)
                    .background(taskBorderColor)
            )

            // 行 2：公开访问
            TaskSharePrivacyRow(
                icon = icons.globe,
                check = icons.check,
                title = "公开访问",
                subtitle = "获得链接的人可访问，回放进度截止分享时间",
                selected = info?.isPublic == true,
                enabled = info != null && !updating,
            ) { onPrivacyChange(true) }
        }
    }
}

/** One privacy choice of the share panel: icon, title and subtitle, checked when selected. */
@Composable
private fun TaskSharePrivacyRow(
    icon: ImageVector,
    check: ImageVector,
    title: String,
    subtitle: String,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // `clickable` comes before `padding`, so the whole padded row, not just its content, responds
    // to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = taskPrimaryText)
        // The weighted column takes all the remaining width, which pushes the check icon to the
        // trailing edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = taskPrimaryText, style = CozeTokens.Typography.sm14)
            Text(text = subtitle, color = taskMutedText, style = CozeTokens.Typography.xs12)
        }
        // Unselected rows add no placeholder, so their text column extends to the row's end.
        if (selected) {
            Icon(imageVector = check, contentDescription = null, modifier = Modifier.size(16.dp), tint = taskPrimaryText)
        }
    }
}
