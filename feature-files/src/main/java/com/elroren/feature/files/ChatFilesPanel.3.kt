package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.elroren.domain.file.FileBrowseMode
import com.elroren.ui.components.capabilitypanel.CozeCapabilityPanelHeaderIconButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcon
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeColors
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Stateless header. Every flag comes from the caller and every action goes out through a callback.
 */
@Composable
fun ChatFilesHeader(
    title: String,
    showBack: Boolean,
    archiving: Boolean,
    canArchive: Boolean,
    browseModeToggleVisible: Boolean,
    browseMode: FileBrowseMode,
    folderMenuExpanded: Boolean,
    activeTransferCount: Int,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onOpenTransferList: () -> Unit,
    onBrowseModeToggle: () -> Unit,
    onArchive: () -> Unit,
    onFolderMenuExpandedChange: (Boolean) -> Unit,
    allowSelection: Boolean,
    onMultiSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 18.dp, end = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Without the back button, the title starts right at the 18dp start padding.
        if (showBack) {
            CozeCapabilityPanelHeaderIconButton(
                icon = CozeIcons.chevronLeft,
                contentDescription = "返回上一级",
                color = CozeTheme.colorScheme.bg1,
                onClick = onBack,
            )
        }
        // weight(1f) gives the title only the width left after the back button and action group,
        // so a long title is cut to one line with an ellipsis instead of pushing the buttons out
        // of the 64dp row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.lg18Medium,
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Surface(
                modifier = Modifier.height(40.dp),
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.bg1,
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // When the toggle is hidden, the menu sits alone in the shared 40dp group.
                    if (browseModeToggleVisible) {
                        CloudDriveBrowseModeButton(
                            mode = browseMode,
                            onClick = onBrowseModeToggle,
                        )
                    }
                    // Multi-select is always passed as available here, so allowSelection is the
                    // only caller flag that varies it. Expansion is not held locally: the caller
                    // must feed the value from onFolderMenuExpandedChange back as
                    // folderMenuExpanded.
                    DriveFolderOperationMenu(
                        expanded = folderMenuExpanded,
                        archiving = archiving,
                        canArchive = canArchive,
                        allowSelection = allowSelection,
                        folderMultiSelectAvailable = true,
                        activeTransferCount = activeTransferCount,
                        onExpandedChange = onFolderMenuExpandedChange,
                        onArchive = onArchive,
                        onMultiSelect = onMultiSelect,
                        onOpenTransferList = onOpenTransferList,
                    )
                }
            }
            // cozeClickable follows size, so the whole 40dp square is the close target even though
            // the icon is only 20dp.
            Surface(
                modifier = Modifier
                    .size(40.dp)
                    .cozeClickable(onClick = onClose),
                shape = RoundedCornerShape(12.dp),
                color = CozeTheme.colorScheme.bg1,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    CozeIcon(
                        icon = CozeIcons.close,
                        contentDescription = "关闭",
                        size = DpSize(20.dp, 20.dp),
                        modifier = Modifier.size(20.dp),
                        color = CozeColors.Neutral.N700,
                    )
                }
            }
        }
    }
}
