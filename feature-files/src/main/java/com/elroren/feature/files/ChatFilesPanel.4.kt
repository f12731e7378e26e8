package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FileGroupItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ChatFilesStorageFooter(
    presentation: ChatFilesStoragePresentation?,
) {
    // A null presentation renders no footer at all, not an empty 44dp row.
    presentation ?: return
    // Only the usage figure changes colour with the limit level: red at the hard limit, orange at
    // the soft one, and the neutral text5 otherwise. The surrounding labels stay text3.
    val usageColor = when (presentation.limitLevel) {
        ChatFilesStorageLimitLevel.Hard -> CozeTheme.colorScheme.red3
        ChatFilesStorageLimitLevel.Soft -> CozeTheme.colorScheme.orange3
        ChatFilesStorageLimitLevel.Normal -> CozeTheme.colorScheme.text5
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "文件存储容量：",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
        // Used bytes over footerLimitBytes, both formatted with formatChatFileSize.
        Text(
            text = "${formatChatFileSize(presentation.totalUsedBytes)} / ${formatChatFileSize(presentation.footerLimitBytes)}",
            color = usageColor,
            style = CozeTokens.Typography.xs12,
        )
        Text(
            text = "（限时免费）",
            color = CozeTheme.colorScheme.text3,
            style = CozeTokens.Typography.xs12,
        )
        // The gap keeps the info icon from touching the closing label.
        Spacer(Modifier.width(CozeTokens.Spacing.s1))
        Icon(
            imageVector = CozeIcons.info,
            contentDescription = "存储容量说明",
            modifier = Modifier.size(14.dp),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}
@Composable
private fun ChatFolderRow(item: FileGroupItem, enabled: Boolean, archiving: Boolean, onClick: () -> Unit, onArchiveChange: (Boolean) -> Unit, onDismiss: () -> Unit) {
    // The title takes the leftover width with weight 1f and ellipsizes on one line, so a long
    // folder name never pushes the menu off the row.
    Row(Modifier.fillMaxWidth().height(DriveFlatItemHeight).cozeClickable(onClick = onClick), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) { DriveItemIcon(item.title, isFolder = true, modifier = Modifier.size(DriveFlatItemIconSize), seed = item.id); Spacer(Modifier.width(DriveFlatItemContentGap)); Text(item.title, Modifier.weight(1f), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis); ChatWorkspaceFolderMenu(enabled, archiving, onArchiveChange, onDismiss) }
}
