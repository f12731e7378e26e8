package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FileDocumentItem
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private const val MAIN_CHAT_GROUP_TITLE = "主对话"

private const val ROOT_FILES_GROUP_ID = "root-files"

@Composable
internal fun ChatFilesTabs(
    tab: ChatFilesTab,
    onSelect: (ChatFilesTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(CozeTheme.colorScheme.input, RoundedCornerShape(CozeTokens.Spacing.app(10)))
            .padding(CozeTokens.Spacing.app(3)),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Tabs follow the enum declaration order, so a new entry adds a tab and narrows the
        // others.
        ChatFilesTab.entries.forEach { item ->
            val selected = item == tab
            // Weight gives every tab an equal share of the track; fillMaxSize then fills the
            // height left inside the padding.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(
                        color = if (selected) CozeTheme.colorScheme.bg1 else Color.Transparent,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .cozeClickable { onSelect(item) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = item.label,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
private fun ChatDocumentRow(
    item: FileDocumentItem,
    selected: Boolean,
    editable: Boolean,
    onClick: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    onRename: () -> Unit,
    onMove: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(driveFlatItemHeight)
            .cozeClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Rows here are always documents, so the folder icon is never used.
        DriveItemIcon(
            name = item.name,
            isFolder = false,
            thumbnailPath = item.thumbnailUrl,
            previewPath = item.url,
            mimeType = item.mimeType,
            modifier = Modifier.size(driveFlatItemIconSize),
            fileId = item.id,
        )
        Spacer(Modifier.width(driveFlatItemContentGap))
        // Weight takes the width left after the icon and menu, so a long name is truncated instead
        // of pushing the menu off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(driveFlatItemTextGap),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name,
                color = CozeTheme.colorScheme.text1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
            // Size and time are joined with a full-width comma; with one line and no overflow
            // setting, extra text is clipped without an ellipsis.
            Text(
                text = formatChatFileSize(item.sizeBytes) + "，" + item.timeMillis.formatFileTime(),
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                style = CozeTokens.Typography.mini13,
            )
        }
        // Arguments are positional, and onRename, onMove and onDelete share one type, so
        // reordering them would silently swap actions.
        ChatWorkspaceItemMenu(
            item,
            selected,
            editable,
            onCheckedChange,
            onRename,
            onMove,
            onDelete,
        )
    }
}
