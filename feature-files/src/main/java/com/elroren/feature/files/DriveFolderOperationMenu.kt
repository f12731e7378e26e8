package com.elroren.feature.files

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.file.FileBrowseMode
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.menu.CozeMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

// The files header's browse-mode toggle and folder operation menu, written from the chat files
// header that places them side by side.

/** Shows the current browse mode's icon; a tap asks for the other mode. */
@Composable
internal fun CloudDriveBrowseModeButton(mode: FileBrowseMode, onClick: () -> Unit) {
    Icon(
        imageVector = if (mode == FileBrowseMode.Flat) CozeIcons.list else CozeIcons.listTree,
        contentDescription = if (mode == FileBrowseMode.Flat) "切换为树状排列" else "切换为平铺排列",
        modifier = Modifier
            .size(DriveFlatItemActionSize)
            .padding(DriveFlatItemActionPadding)
            .cozeClickable(onClick = onClick),
        tint = CozeTheme.colorScheme.text2,
    )
}

/**
 * The folder's operation menu: folder download (when the folder can be archived; disabled while an
 * archive runs), multi-select (when selection is allowed and available) and the transfer list with
 * its active count. Expansion is held by the caller through expanded and onExpandedChange.
 */
@Composable
internal fun DriveFolderOperationMenu(
    expanded: Boolean,
    archiving: Boolean,
    canArchive: Boolean,
    allowSelection: Boolean,
    folderMultiSelectAvailable: Boolean,
    activeTransferCount: Int,
    onExpandedChange: (Boolean) -> Unit,
    onArchive: () -> Unit,
    onMultiSelect: () -> Unit,
    onOpenTransferList: () -> Unit,
) {
    val items = buildList {
        if (canArchive) {
            add(chatWorkspaceMenuItem(key = "archive", label = "打包下载", icon = CozeIcons.folderDown, disabled = archiving))
        }
        if (allowSelection && folderMultiSelectAvailable) {
            add(chatWorkspaceMenuItem(key = "multi-select", label = "多选", icon = CozeIcons.listChecks))
        }
        add(
            chatWorkspaceMenuItem(
                key = "transfers",
                label = if (activeTransferCount > 0) "传输列表（$activeTransferCount）" else "传输列表",
                icon = CozeIcons.arrowDownUp,
            ),
        )
    }
    CozeMenu(
        items = items,
        onItemClick = { itemKey ->
            when (itemKey) {
                "archive" -> onArchive()
                "multi-select" -> onMultiSelect()
                "transfers" -> onOpenTransferList()
            }
        },
        modifier = Modifier.width(180.dp),
        cornerRadius = 24.dp,
        open = expanded,
        setExpanded = onExpandedChange,
        itemHeight = 48.dp,
        itemContentPadding = PaddingValues(horizontal = 12.dp),
        labelFontSize = 16.sp,
        labelFontWeight = FontWeight.Medium,
        trigger = { _, onToggle ->
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = "目录操作",
                modifier = Modifier
                    .size(DriveFlatItemActionSize)
                    .padding(DriveFlatItemActionPadding)
                    .cozeClickable(onClick = onToggle),
                tint = CozeTheme.colorScheme.text2,
            )
        },
    )
}
