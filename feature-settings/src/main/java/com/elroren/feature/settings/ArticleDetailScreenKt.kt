package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ArticleHeaderBar(
    title: String,
    showActions: Boolean,
    showFolder: Boolean,
    onBack: () -> Unit,
    onNewTask: () -> Unit,
    onOpenFolder: () -> Unit,
    onReport: () -> Unit,
    onShare: () -> Unit,
    shareDisabled: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = getSettingsCardBackground())
            .padding(
                horizontal = CozeTokens.Spacing.s4
            ),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier.size(28.dp).cozeClickable(onClick = onBack),
            tint = getSettingsPrimaryText()
        )
        // The weight gives the title all width left after the back icon and actions, so the
        // actions stay pinned right and long titles are cut to one line with an ellipsis.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            color = getSettingsPrimaryText(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
        )
        if (showActions) {
            ArticleHeaderAction(
                icon = CozeIcons.circlePlus,
                label = "新任务",
                onClick = onNewTask
            )
            // The folder action appears only when showActions and showFolder are both true;
            // showFolder alone shows nothing.
            if (showFolder) {
                ArticleHeaderAction(
                    icon = CozeIcons.folderOpen,
                    label = "文件夹",
                    onClick = onOpenFolder
                )
            }
            // shareDisabled only changes the selected flag here; onShare is still passed, so any
            // disabling must happen inside ArticleHeaderAction or the handler.
            ArticleHeaderAction(
                icon = CozeIcons.share2,
                label = "分享",
                selected = !shareDisabled,
                onClick = onShare
            )
            ArticleHeaderAction(
                icon = CozeIcons.circleAlert,
                label = "举报",
                onClick = onReport
            )
        }
    }
}

@Composable
private fun ArticleMetaRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = getSettingsTertiaryText(),
            style = CozeTokens.Typography.xs12
        )
        // Only the value is weighted, so the label keeps its natural width and a long value is
        // truncated instead of squeezing the label.
        Text(
            modifier = Modifier.weight(1f),
            text = value,
            color = getSettingsSecondaryText(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.xs12
        )
    }
}

@Composable
private fun ArticleSuggestRow(
    icon: ImageVector,
    text: String,
    enabled: Boolean,
    onBounds: (Rect) -> Unit = {},
    onClick: () -> Unit
) {
    // Bounds are taken before padding and cozeClickable, so they cover the whole row including its
    // vertical padding. That same padded area is what shows the pressed background and takes
    // clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            // Reports the row's bounds so callers can anchor overlays to it
            .onGloballyPositioned { coordinates -> onBounds(coordinates.boundsInWindow()) }
            .cozeClickable(
                enabled = enabled,
                onClick = onClick,
                pressedBackground = getSettingsPressedBackground()
            )
            .padding(vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative since the text beside it describes the row, so screen readers
        // skip it.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = getSettingsSecondaryText()
        )
        Text(
            modifier = Modifier,
            text = text,
            color = getSettingsSecondaryText(),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.sm14
        )
    }
}
